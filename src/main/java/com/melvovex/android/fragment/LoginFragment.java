/*
 * Collects a username and password, saves them to Melvovex.dbSharedPrefs and opens the album
 * screen. onResume wires the views and prefills them from the stored preferences. The login click
 * validates the input and saves it, then decides whether albums must be reloaded by comparing the
 * typed username with the one stored when the screen resumed.
 */
package com.melvovex.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragment;
import com.melvovex.android.R;
import com.melvovex.android.activity.AlbumActivity;
import com.melvovex.android.app.Melvovex;
import com.melvovex.android.app.Helper;

public class LoginFragment extends SherlockFragment 
{
	private static LoginFragment instance = null;	  	
  String prevUsername;
	EditText usernameEditText;
	EditText passwordEditText;
	CheckBox rememberCheckbox;
	
	public static LoginFragment newInstance()
	{
		instance = new LoginFragment();
		return instance;
	}	  
  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.login_screen, container, false);
	}
	
  @Override
  public void onResume()
  {
  	super.onResume();  
		// Views are found through the activity, so the inflated layout must already be attached
		// when onResume runs.
		usernameEditText = (EditText) getActivity().findViewById(R.id.login_username_edittext);
		passwordEditText = (EditText) getActivity().findViewById(R.id.login_password_edittext);
		rememberCheckbox = (CheckBox) getActivity().findViewById(R.id.cb_login_remember);
		// This is captured before the click writes the new username, so it holds the previous
		// login for the refresh decision.
		prevUsername = Melvovex.dbSharedPrefs.getUsernamePreference();		
		rememberCheckbox.setChecked(Melvovex.dbSharedPrefs.getRememberPreference());
		if (Melvovex.dbSharedPrefs.getRememberPreference())
		{
			usernameEditText.setText(Melvovex.dbSharedPrefs.getUsernamePreference());
			passwordEditText.setText(Melvovex.dbSharedPrefs.getPasswordPreference());      						
		}		
		Button loginButton = (Button) getActivity().findViewById(R.id.loginbutton);
		loginButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String username = usernameEditText.getText().toString();
				String password = passwordEditText.getText().toString();
				boolean rememberCredentials = rememberCheckbox.isChecked();	
				// An empty username shows an alert and returns before any preference is written.
				if (username == null || username.length() == 0) 
				{
					Helper.showAlert(getActivity(), getActivity().getString(R.string.enterusername));
					return;
				}
				Melvovex.dbSharedPrefs.setRememberPreference(rememberCredentials);
				Melvovex.dbSharedPrefs.setUsernamePreference(username);									
				// The password is kept only when remember is checked; otherwise an empty string
				// replaces any stored one.
				Melvovex.dbSharedPrefs.setPasswordPreference(rememberCredentials ? password : "");					
				Intent intent = new Intent(getActivity(), AlbumActivity.class);				
				// For example, with user1 stored and user2 typed, album-refresh is true and the
				// albums reload; typing user1 again skips the reload.
				if (username.equals(prevUsername))
				{
					intent.putExtra("album-refresh", false);
					Melvovex.setCurrentAlbumRefreshFlag(false);
				}
				else
				{
					intent.putExtra("album-refresh", true);
					Melvovex.setCurrentAlbumRefreshFlag(true);
				}
				startActivity(intent);
				getActivity().finish();	// Done with login view
			}
		});	  
  }
}
