/*
 * Edits the stored account and display preferences and then returns to the albums. onResume fills
 * the fields from Melvovex.dbSharedPrefs and wires three exits: the keyboard DONE action on the
 * username field and the OK button both call saveAndGo, while Cancel goes back to the album screen
 * without saving. saveAndGo writes every field and picks the next screen by whether the username
 * changed.
 */
package com.melvovex.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.melvovex.android.R;
import com.melvovex.android.activity.AlbumActivity;
import com.melvovex.android.activity.MainActivity;
import com.melvovex.android.app.Melvovex;

public class PrefsFragment extends SherlockFragment 
{
	private static PrefsFragment instance = null;	  	
	EditText usernameEditText;
	EditText passwordEditText;
	EditText portfolioEditText;
	CheckBox useGenresCheckbox;
	CheckBox clearCacheCheckbox;
	CheckBox rememberLoginCheckbox;
  String prevUsername;
	
	public static PrefsFragment newInstance()
	{
		instance = new PrefsFragment();		
		return instance;
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.prefs, container, false);
	}
	
  @Override
  public void onResume()
  {
  	super.onResume();  	
		usernameEditText = (EditText) getActivity().findViewById(R.id.prefs_username);
		passwordEditText = (EditText) getActivity().findViewById(R.id.prefs_password);
		portfolioEditText = (EditText) getActivity().findViewById(R.id.prefs_portfolio_title);
		useGenresCheckbox = (CheckBox) getActivity().findViewById(R.id.prefs_cb_use_genres);		
		clearCacheCheckbox = (CheckBox) getActivity().findViewById(R.id.prefs_cb_clear_cache);		
		rememberLoginCheckbox = (CheckBox) getActivity().findViewById(R.id.prefs_cb_remembercredentials);		
		usernameEditText.setText(Melvovex.dbSharedPrefs.getUsernamePreference());
		passwordEditText.setText(Melvovex.dbSharedPrefs.getPasswordPreference());
		portfolioEditText.setText(Melvovex.dbSharedPrefs.getPortfolioTitlePreference());
		useGenresCheckbox.setChecked(Melvovex.dbSharedPrefs.getUseGenreNamesPreference()); 
		clearCacheCheckbox.setChecked(Melvovex.dbSharedPrefs.getClearCachePreference()); 
		rememberLoginCheckbox.setChecked(Melvovex.dbSharedPrefs.getRememberPreference()); 
		// This is taken from the field just filled from preferences, so it is the stored username
		// that saveAndGo compares against.
		prevUsername = usernameEditText.getText().toString();

    usernameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()		// Trap DONE key for 'OK' action
    {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
        // Returning true consumes DONE, and other actions fall through to the default handling.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
        	saveAndGo();
          handled = true;
        }
        return handled;
			}
    });
    
    Button okButton = (Button) getActivity().findViewById(R.id.prefs_ok_button);
    Button cancelButton = (Button) getActivity().findViewById(R.id.prefs_cancel_button);
    okButton.setOnClickListener(new View.OnClickListener() 
    {
			@Override
			public void onClick(View v) 
			{
				saveAndGo();
			}
		});
    
    cancelButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
			Intent intent = new Intent(getActivity(), AlbumActivity.class);
			// No preference is written here, and the albums are not reloaded.
			intent.putExtra("album-refresh", false);
			startActivity(intent);
			getActivity().finish();	// Done with preferences view
    }});
  }
  
  /**
   * Reads every field before writing anything, so each preference reflects the screen as it was at
   * the moment of the action.
   */
  private void saveAndGo()
  {
		String username = usernameEditText.getText().toString();
		String password = passwordEditText.getText().toString();
		String portfolioTitle = portfolioEditText.getText().toString();
		boolean useGenreNames = useGenresCheckbox.isChecked();
		boolean clearCache = clearCacheCheckbox.isChecked();
		boolean rememberLogin = rememberLoginCheckbox.isChecked();		
		Melvovex.dbSharedPrefs.setUsernamePreference(username);
		// The password is stored only when remember login is checked; otherwise an empty string
		// overwrites it.
		Melvovex.dbSharedPrefs.setPasswordPreference(rememberLogin ? password : "");
		Melvovex.dbSharedPrefs.setPortfolioTitlePreference(portfolioTitle);
		Melvovex.dbSharedPrefs.setUseGenresPreference(useGenreNames);			
		Melvovex.dbSharedPrefs.setClearCachePreference(clearCache); 
		Melvovex.dbSharedPrefs.setRememberPreference(rememberLogin); 
		Intent intent;
		// This compares with the username shown when the screen resumed, not with the saved
		// preference just overwritten.
		if (username.equals(prevUsername))	// Same user
		{
			intent = new Intent(getActivity(), AlbumActivity.class);
			intent.putExtra("album-refresh", false);
		}
		else	
		{ 	// User changed - force cache clear and refresh
			// This overrides the clear-cache value written above, so a user change always clears
			// the cache whatever the checkbox said. The flow then restarts at MainActivity with
			// refresh requested.
			Melvovex.dbSharedPrefs.setClearCachePreference(true);
			intent = new Intent(getActivity(), MainActivity.class);
			intent.putExtra("album-refresh", true);					
		}
		startActivity(intent);
		// Finishing removes the preferences screen so back does not return to it.
		getActivity().finish();		
  }
}
