package com.amazon.ember.android.merchant.legal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.amazon.ember.android.merchant.localization.Marketplace;
import com.amazon.ember.android.merchant.localization.MarketplaceManager;
import com.amazon.ember.android.merchant.tabs.WebViewActivity;
import com.amazon.ember.merchant.android.R;

/**
 * The {@link LegalListFragment} shows a list of all possible terms and conditions
 * legal headings that the user can click on to read about the legal terms for the
 * application.
 */
public class LegalListFragment extends ListFragment
{
    private ArrayAdapter<String> adapter;
	private String webviewVersionIdentifierQueryString;

	/**
	 * Invoked after the containing Activity has been created.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		//
		// Build the query string that be tacked onto the end of each request
		//
		webviewVersionIdentifierQueryString = "?p=android-merchant&vn=" +
				getApplicationVersionName(getActivity().getApplicationContext()) +
				"&vc=" + getApplicationVersionCode(getActivity().getApplicationContext());

		/*
		 * GB requires an extra cookies option.
		 */
		final Marketplace currentMarketplace =
				MarketplaceManager.INSTANCE.getCurrentMarketplace(getActivity().getApplicationContext());
		
		String[] menuItems;

		// The order of entries must match the positions in onListItemClick's switch. For GB,
		// cookies sits at index 2, which pushes the licence to 3 and third-party licensing to 4.
		if(currentMarketplace.marketplaceCode.equals("GB"))
		{
			menuItems = new String[] { getString(R.string.menu_terms),
					getString(R.string.menu_privacy),
					getString(R.string.menu_cookies),
					getString(R.string.menu_licence), getString(R.string.menu_third_party_licensing) };
		} 
		else
		{
			menuItems = new String[] { getString(R.string.menu_terms),
					getString(R.string.menu_privacy), getString(R.string.menu_license),
					getString(R.string.menu_third_party_licensing) };
		}
		
		// The built-in one-line layout shows each string as a single text row.
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, menuItems);
		setListAdapter(adapter);
	}

	/**
	 * Invoked when a particular legal topic from the list is tapped.  This will
	 * open a web view with a URL related to the selected legal topic.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		final Marketplace currentMarketplace =
				MarketplaceManager.INSTANCE.getCurrentMarketplace(getActivity().getApplicationContext());
		
		/*
		 * GB has an extra cookies option, which shifts the later positions.
		 */
		boolean hasCookiePolicy = false;
		
		if(currentMarketplace.marketplaceCode.equals("GB"))
		{
			hasCookiePolicy = true;
		}
		
		String path;
		
		switch (position)
		{
			case 0:
				path = "/terms";
				break;
			case 1:
				path = "/privacy";
				break;
			case 2:
				if(hasCookiePolicy)
				{
					path = "/cookiepolicy";
				}
				else
				{
					path = "/mobileapp/licenseAgreement";
				}
				break;
			case 3:
				if(hasCookiePolicy)
				{
					path = "/mobileapp/licenseAgreement";
				}
				else
				{
					path = "/mobileapp/thirdPartyLicensing";
				}
				break;
			case 4:
				path = "/mobileapp/thirdPartyLicensing";
				break;
			// The GB list has five entries and the others have four, so neither list yields a
			// position above 4.
			default:
				path = "/unknown_path";

		}
		final String websiteUrl = currentMarketplace.websiteEndpoint;

		final Intent webViewIntent = new Intent(getActivity(), WebViewActivity.class);
		// The result is the marketplace website endpoint, then the path, then the version query.
		// For example: endpoint + "/terms?p=android-merchant&vn=...&vc=...".
		webViewIntent.putExtra(WebViewActivity.PARAM_START_URL, websiteUrl + path + webviewVersionIdentifierQueryString);
		startActivity(webViewIntent);
	}
	
	/**
	 * Get the current name for this version of the application.
	 * @param context Must not be <code>null</code>.
	 * @return The current version name for the application.
	 */
	public static String getApplicationVersionName(Context context){

		// This is returned unchanged when the package lookup throws NameNotFoundException.
		String versionTag = "NOT_FOUND";
		PackageManager packageManager = context.getPackageManager();

		try {
			//Get version
			PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionTag = info.versionName; 
		} catch (NameNotFoundException e1) {
			// Swallow
		}

		return versionTag;
	}

	/**
	 * Get the current version number on the applications.
	 * @param context Must not be <code>null</code>.
	 * @return The current version code for the applications.
	 */
	public static int getApplicationVersionCode(Context context){
		// -1 is returned when the package lookup fails. It can't be mistaken for a real version
		// code, which is never negative.
		int versionCode = -1;
		PackageManager packageManager = context.getPackageManager();

		try {
			//Get version
			PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode; 
		} catch (NameNotFoundException e1) {
			// Swallow
		}

		return versionCode;
	}
}
