/*
 * Turns a JSON object with an "album" array into DBAlbum objects, each given a list of DBImage
 * objects built from its "img" array, with Gson mapping both. The target list is cleared first and
 * refilled in array order. The method returns true only when no exception was caught.
 */
package com.melvovex.android.parser;

import com.melvovex.android.entity.DBAlbum;
import com.melvovex.android.entity.DBImage;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumJsonParser {

	public static boolean parse(JSONObject albumJson, ArrayList<DBAlbum> albums){
		Gson gson = new Gson();
		// One bad album sets this false, but the loop still goes on to the next album.
		boolean ok_fail = true;
		
		// Cleared even if parsing later fails, so callers may end up with fewer albums than
		// before.
		albums.clear();
		
		try {
			JSONObject jsonAlbum;
			JSONArray  jsonAlbumArray = albumJson.getJSONArray("album");
			int albumCnt = jsonAlbumArray.length();
			for(int albumIdx=0; albumIdx<albumCnt; albumIdx++){
				try {
					jsonAlbum = jsonAlbumArray.getJSONObject(albumIdx);
					DBAlbum a = gson.fromJson(jsonAlbum.toString(), DBAlbum.class);
					// for each of this album's images
					JSONObject jsonImage;
					JSONArray  jsonImgArray = jsonAlbum.getJSONArray("img");
					int imgCnt = jsonImgArray.length();
					// For an empty img array, the album keeps whatever dbImages value Gson or its
					// class left it with.
					if(imgCnt>0){
						ArrayList<DBImage> dbImages = new ArrayList<DBImage>();
						for(int imgIdx=0; imgIdx<imgCnt; imgIdx++){
							jsonImage = jsonImgArray.getJSONObject(imgIdx);
							DBImage dbImage = gson.fromJson(jsonImage.toString(), DBImage.class);
							dbImages.add(dbImage);
						}
						a.dbImages = dbImages;
					}
					// Only albums that parsed fully are added; if album 1 of 3 throws, the third
					// album ends up at position 1.
					albums.add(a);
				} catch (JSONException | JsonParseException e) {
					ok_fail = false;
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			ok_fail = false;
			e.printStackTrace();
		} catch (Exception e) {
			ok_fail = false;
			e.printStackTrace();
		} 
		return ok_fail;
	}
	
}
