/*
 * Declares a SherlockFragment subclass that adds no fields or behavior.
 */
package com.melvovex.android.fragment;

import com.actionbarsherlock.app.SherlockFragment;

public class GifFragment extends SherlockFragment
{
}
