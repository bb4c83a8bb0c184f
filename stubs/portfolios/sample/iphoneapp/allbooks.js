{"album":[
 {"id":"1","author":"Ada Sample","user":"sample","menu_title":"Landscapes","title":"Landscapes","genre":"PHOTOGRAPHS","caption":"Hills, lakes and trees",
  "tn":"%server%/sites/sample/media/hill.png","tnsm":"%server%/sites/sample/media/hill.png","tn_300":"%server%/sites/sample/media/hill.png",
  "img":[
   {"id":"11","title":"Hill","caption":"A green hill","tn":"%server%/sites/sample/media/hill.png","tnsm":"%server%/sites/sample/media/hill.png","tn_300":"%server%/sites/sample/media/hill.png","tn_500":"%server%/sites/sample/media/hill.png","tn_hd":"%server%/sites/sample/media/hill.png","src":"%server%/sites/sample/media/hill.png"},
   {"id":"12","title":"Lake","caption":"A still lake","tn":"%server%/sites/sample/media/lake.png","tnsm":"%server%/sites/sample/media/lake.png","tn_300":"%server%/sites/sample/media/lake.png","tn_500":"%server%/sites/sample/media/lake.png","tn_hd":"%server%/sites/sample/media/lake.png","src":"%server%/sites/sample/media/lake.png"},
   {"id":"13","title":"Tree","caption":"","tn":"%server%/sites/sample/media/tree.png","tnsm":"%server%/sites/sample/media/tree.png","tn_300":"%server%/sites/sample/media/tree.png","tn_500":"%server%/sites/sample/media/tree.png","tn_hd":"%server%/sites/sample/media/tree.png","src":"%server%/sites/sample/media/tree.png"}]},
 {"id":"2","author":"Ada Sample","user":"sample","menu_title":"Showreel","title":"Showreel","genre":"MOTION","caption":"A short reel",
  "tn":"%server%/sites/sample/media/reel.png","tnsm":"%server%/sites/sample/media/reel.png","tn_300":"%server%/sites/sample/media/reel.png",
  "img":[
   {"id":"21","title":"Reel","caption":"","tn":"%server%/sites/sample/media/reel.png","tnsm":"%server%/sites/sample/media/reel.png","tn_300":"%server%/sites/sample/media/reel.png","smvid":"%server%/sites/sample/media/reel.mp4","hdvid":"%server%/sites/sample/media/reel_hd.mp4"}]}
]}
