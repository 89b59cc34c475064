/*
 * Search screen that takes a voucher query and, once it is at least three characters long, opens
 * VoucherListActivity in search mode with the query as an extra. onCreate sets up the action bar
 * with an up button and wires three listeners. A text watcher shows the clear button only while
 * the field has text. The search button runs voucherQueryAction, and the clear button empties the
 * field. Too-short queries stay on this screen: the field shakes and a centered toast appears so
 * the user can correct them.
 */
package com.amazon.ember.android.merchant.vouchers;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.amazon.ember.merchant.android.R;

public class VoucherSearchActivity extends SherlockActivity {

    private EditText searchEditText;
    private ImageButton clearButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_search_view);
        ActionBar ab = getSupportActionBar();
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // Passing 0 with the title mask clears only the show-title flag and leaves the other
        // display options as they were.
        ab.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
        ab.setLogo(R.drawable.logo_left_padded);
        // hide title, next to logo
        ab.setDisplayShowTitleEnabled(false);
        // Enabling the home button with the up indicator makes a tap arrive in
        // onOptionsItemSelected as android.R.id.home, which closes the screen.
        ab.setHomeButtonEnabled(true); 
        ab.setDisplayHomeAsUpEnabled(true);
        
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        clearButton = (ImageButton) findViewById(R.id.clearButton);
        
        // search text change handler - clear button show/hide
        TextWatcher tw = new TextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // show or hide the clear button based on edit text
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        };
        searchEditText.addTextChangedListener(tw);
       
        // search button -- start query
        View.OnClickListener searchButtonListener = new View.OnClickListener(){
            public void onClick(View v){
                voucherQueryAction();
            }
        };
        View searchButton = findViewById(R.id.searchButton);
        searchButton.setOnClickListener(searchButtonListener);
        
        // clear button -- wipe out the search phrase
        View.OnClickListener clearButtonListener = new View.OnClickListener(){
            public void onClick(View v){
                searchEditText.setText("");
            }
        };
        clearButton.setOnClickListener(clearButtonListener);
        
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After finishing, the item is still passed to the superclass and its result returned,
        // rather than reporting the item as handled here.
        if (item.getItemId() == android.R.id.home) {
            // close this screen
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

   /**
    * Start the VoucherListActivity in SEARCH mode
    * 
    */
   private void startVoucherListActivity(String query) {

       // start a voucher list activity in Search mode, with supplied query
       Intent voucherSearchResult = new Intent(VoucherSearchActivity.this,
                                               VoucherListActivity.class);
       // The query reaches the list screen as an intent extra under QUERY_KEY, while the mode is
       // passed through a static field on VoucherListActivity that is set before the activity
       // starts.
       voucherSearchResult.putExtra(VoucherListActivity.QUERY_KEY, query);
       VoucherListActivity.type = VoucherListActivity.VoucherListContext.SEARCH;
       startActivity(voucherSearchResult);
   }

   /**
    * Shake the search EditText (R.anim.shake)
    */
   private void shakeAnimation(EditText searchEditText) {
       Animation shake = AnimationUtils.loadAnimation(
               VoucherSearchActivity.this, R.anim.shake);
       searchEditText.startAnimation(shake);
   }

   /**
    * Show a centered toast about the minimum query length.
    */
   private void errorToast() {
       Toast t = Toast
               .makeText(
                       VoucherSearchActivity.this,
                       getString(R.string.search_validate_length),
                       Toast.LENGTH_SHORT);
       t.setGravity(Gravity.CENTER, 0, 0);
       t.show();
   }

	/**
	 * Perform the search if query is of sufficient length.
	 * Otherwise show shake and toast and allow correction.
	 */
   private void voucherQueryAction() {
		   
       String query = searchEditText.getText().toString();

       // The text is not trimmed, so spaces count toward the minimum: "ab" (length 2) is rejected
       // with a shake and toast, while "abc" or three spaces start the search.
       if (TextUtils.isEmpty(query) || query.length() < 3) {
           shakeAnimation(searchEditText);
           errorToast();
       } else {
           startVoucherListActivity(query);
       }

   }
    
}
