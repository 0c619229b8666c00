/*
 * Builds the top bar from flags fixed at creation and passes its button taps to the hosting
 * activity. newInstance stores the title and show flags in fields, and onCreateView reads them
 * once to set each button's visibility and click handler, so a flag change only takes effect on
 * the next inflation. setShowBackButton must be called before onCreateView for the menu button to
 * act as a back button; otherwise it opens the sliding menu. The filter button lists recipe
 * origins in a dialog and asks the activity to show recipes filtered by the bar's title and the
 * chosen origin.
 */
package com.lanrivio.recipeapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivio.recipeapp.ApplicationContext;
import com.lanrivio.recipeapp.MainActivity;
import com.lanrivio.recipeapp.models.Recipe;
import com.lanrivio.recipeapp.util.RecipeUtils;
import com.elegance.myrecipe.R;

import java.util.List;

/**
 * Top bar with a menu or back button, an optional title, and cart, search, refresh and filter
 * buttons. Every action casts getActivity() to MainActivity.
 */
public class NavigationBarFragment extends Fragment {

  public static final String TAG = NavigationBarFragment.class.getSimpleName();

  /**
   * Shown in the title view and also passed as the category to the origin filter; null or empty
   * hides the title view.
   */
  private String title;

  private TextView backLabelView;
  private ImageView menuButton;

  private ImageView refreshButton;
  private boolean showRefresh;

  private ImageView filterButton;
  private boolean showFilter;

  private ImageView cartButton;
  private boolean showCart;

  private ImageView searchButton;
  private boolean showSearch;

  /**
   * showBackLabel is set by newInstance and shows the back label in place of the menu button;
   * showBackButton is set only through setShowBackButton and turns the menu button itself into a
   * back button.
   */
  private boolean showBackLabel;
  private boolean showBackButton;

  /**
   * The menu button is hidden with GONE, so the label takes over its space in the bar.
   */
  private void showBackLabelView() {
    this.backLabelView.setVisibility(View.VISIBLE);
    this.menuButton.setVisibility(View.GONE);
  }

  private void showFilterButton() {
    this.filterButton.setVisibility(View.VISIBLE);
  }

  /**
   * INVISIBLE keeps the button's space in the bar, so the other buttons stay in place when any of
   * them is hidden.
   */
  private void hideFilterButton() {
    this.filterButton.setVisibility(View.INVISIBLE);
  }

  private void showSearchButton() {
    this.searchButton.setVisibility(View.VISIBLE);
  }

  private void hideSearchButton() {
    this.searchButton.setVisibility(View.INVISIBLE);
  }

  private void showRefreshButton() {
    this.refreshButton.setVisibility(View.VISIBLE);
  }

  private void hideRefreshButton() {
    this.refreshButton.setVisibility(View.INVISIBLE);
  }

  private void showCartButton() {
    this.cartButton.setVisibility(View.VISIBLE);
  }

  private void hideCartButton() {
    this.cartButton.setVisibility(View.INVISIBLE);
  }

  /**
   * Only the back label comes from showBack; the menu button's back mode is set separately by
   * setShowBackButton.
   */
  public static NavigationBarFragment newInstance(ApplicationContext ctx, String title, boolean showBack, boolean showFilter, boolean showCart, boolean showSearch, boolean showRefresh) {
    NavigationBarFragment f = new NavigationBarFragment();
    f.showBackLabel = showBack;
    f.showFilter = showFilter;
    f.showCart = showCart;
    f.title = title;
    f.showRefresh = showRefresh;
    f.showSearch = showSearch;
    // Kept through configuration changes, so the fields outlive the activity.
    f.setRetainInstance(true);
    return f;
  }

  public boolean getShowBackButton() {
    return showBackButton;
  }

  public void clearMenuSelection() {
    this.menuButton.setSelected(false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle data) {
    View v = inflater.inflate(R.layout.fragment_navigation_bar, root, false);

    this.menuButton = (ImageView) v.findViewById(R.id.navigationBarMenu);
    // Read at inflation, so setShowBackButton has an effect only if it is called before the view
    // is created.
    if(getShowBackButton()){
      this.menuButton.setImageResource(R.drawable.action_bar_back);
      this.menuButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          getActivity().onBackPressed();
        }
      });
    }else{
      this.menuButton.setImageResource(R.drawable.action_bar_sliding_menu);
      this.menuButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Marked selected before openMenu so the button shows as active while the menu is open;
          // clearMenuSelection resets it.
          NavigationBarFragment.this.menuButton.setSelected(true);
          ((MainActivity)getActivity()).openMenu(NavigationBarFragment.this.menuButton);
        }
      });
    }

    this.searchButton = (ImageView) v.findViewById(R.id.navigationBarSearch);
    this.searchButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        ((MainActivity)getActivity()).toggleSearch();
      }
    });

    this.cartButton = (ImageView) v.findViewById(R.id.navigationBarCart);
    this.cartButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        ((MainActivity)getActivity()).showCart();
      }
    });

    this.refreshButton = (ImageView) v.findViewById(R.id.navigationBarRefresh);
    this.refreshButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        ((MainActivity) getActivity()).refresh();
      }
    });

    this.filterButton = (ImageView) v.findViewById(R.id.navigationBarFilter);
    this.filterButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The origins are copied into an array because AlertDialog.Builder.setItems takes an
        // array, and the final array lets the item listener map the tapped index back to its name.
        List<String> origins = RecipeUtils.getOrigins((ApplicationContext) getActivity().getApplicationContext());
        final String names[] = new String[origins.size()];
        origins.toArray(names);

        AlertDialog.Builder builder = new AlertDialog.Builder(NavigationBarFragment.this.getActivity());
        builder.setTitle("Please select origin:");

        // which is the tapped row's index, in the same order as the names array.
        builder.setItems(names, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The filter uses both this bar's title and the chosen origin.
            List<Recipe> recipes = RecipeUtils.filterRecipes((MainActivity)NavigationBarFragment.this.getActivity(), NavigationBarFragment.this.title, names[which]);
            ((MainActivity)getActivity()).showRecipes(recipes, true, false, false, false, NavigationBarFragment.this.title);
          }
        });

        builder.show();
      }
    });

    TextView titleView = (TextView) v.findViewById(R.id.navigationBarTitle);
    // GONE rather than INVISIBLE, so a missing or empty title frees its space in the bar.
    if(title == null || title.length() <= 0){
      titleView.setVisibility(View.GONE);
    }else{
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(title);
    }

    this.backLabelView = (TextView) v.findViewById(R.id.navigationBack);
    this.backLabelView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Three back stack pops in a row, each popBackStack call queueing one pop, so the label
        // goes back up to three screens at once.
        getActivity().getSupportFragmentManager().popBackStack();
        getActivity().getSupportFragmentManager().popBackStack();
        getActivity().getSupportFragmentManager().popBackStack();
      }
    });

    // Each optional button is set explicitly either way, but the back label is only ever shown:
    // when showBackLabel is false, the label and menu button keep the visibility the layout gives
    // them.
    if(showCart){
      showCartButton();
    }else{
      hideCartButton();
    }

    if(showBackLabel){
      showBackLabelView();
    }

    if(showFilter){
      showFilterButton();
    }else{
      hideFilterButton();
    }

    if(showSearch){
      showSearchButton();
    }else{
      hideSearchButton();
    }

    if(showRefresh){
      showRefreshButton();
    }else{
      hideRefreshButton();
    }

    return v;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public void onCreate(Bundle data) {
    super.onCreate(data);
  }

  public void setShowBackButton(boolean showBackButton) {
    this.showBackButton = showBackButton;
  }
}
