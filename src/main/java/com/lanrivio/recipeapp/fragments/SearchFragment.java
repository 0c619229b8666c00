/*
 * Shows a search field that opens the soft keyboard when it gains focus. On the go button it
 * searches recipes by the typed text and asks the activity to close search and show the results.
 * Focus changes drive the keyboard: gaining focus posts showKeyboardTask, and losing it cancels
 * any pending post and hides the keyboard.
 */
package com.lanrivio.recipeapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrivio.recipeapp.ApplicationContext;
import com.lanrivio.recipeapp.MainActivity;
import com.lanrivio.recipeapp.models.Recipe;
import com.lanrivio.recipeapp.util.RecipeUtils;
import com.elegance.myrecipe.R;

import java.util.List;

public class SearchFragment extends Fragment{

  public static final String TAG = SearchFragment.class.getSimpleName();

  private EditText searchEditText;

  /**
   * Run through post, so it executes on the view's message queue after the current pass of the UI
   * thread, once the field is attached and focused.
   */
  private Runnable showKeyboardTask= new Runnable() {
    @Override
    public void run() {
      InputMethodManager imm = (InputMethodManager)SearchFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      if(imm != null)
        imm.showSoftInput(searchEditText, 0);
    }
  };

  public static SearchFragment newInstance(){
    return new SearchFragment();
  }

  private void setKeyboardVisible(boolean shouldShow){
    if(shouldShow){
      searchEditText.post(showKeyboardTask);
    }else{
      // Cancelling first stops a show still queued from an earlier focus gain from reopening the
      // keyboard after it has been hidden.
      searchEditText.removeCallbacks(showKeyboardTask);
      InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      if(imm != null)
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_search, null);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    searchEditText = (EditText) getView().findViewById(R.id.fra_search_edittext);
    searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus)
          setKeyboardVisible(true);
        else
          setKeyboardVisible(false);
      }
    });
    // Requesting focus fires the listener above, so the keyboard is requested as soon as the
    // fragment appears.
    searchEditText.requestFocus();

    ImageView searchButton = (ImageView)getView().findViewById(R.id.fra_search_go);
    searchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The text is passed exactly as typed; search is closed before the results screen, titled
        // Search Results, is shown.
        List<Recipe> searchedList = RecipeUtils.searchRecipes((ApplicationContext) getActivity().getApplicationContext(), searchEditText.getText().toString());
        ((MainActivity)getActivity()).toggleSearch();
        ((MainActivity)getActivity()).showRecipes(searchedList, true, true, false, false, "Search Results");
      }
    });
  }
}
