/*
 * Shows one category's recipes as a list and opens a recipe when its row is tapped, pushing the
 * category name to the activity's navigation title.
 */
package com.lanrivio.recipeapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanrivio.recipeapp.MainActivity;
import com.lanrivio.recipeapp.adapters.RecipeAdapter;
import com.lanrivio.recipeapp.models.Recipe;
import com.elegance.myrecipe.R;

import java.util.List;

public class RecipeCategoryFragment extends Fragment {

  public static String TAG = RecipeCategoryFragment.class.getSimpleName();

  /**
   * Each instance keeps its own list and name, so Back shows the list that was there before.
   */
  private List<Recipe> recipes;
  private String categoryName;
  private ListView recipeListView;

  private RecipeAdapter recipeAdapter;

  /**
   * The list and name are held in fields rather than in arguments, so they live only as long as
   * this instance.
   */
  public static RecipeCategoryFragment newInstance(List<Recipe> theRecipes, String categoryName) {
    RecipeCategoryFragment f = new RecipeCategoryFragment();
    f.recipes = theRecipes;
    f.categoryName = categoryName;
    // Kept through configuration changes, so the list outlives the activity.
    f.setRetainInstance(true);
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_single_recipe_category, null);
    ((MainActivity)getActivity()).setNavigationTitle(categoryName);
    return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Done here rather than in onCreateView because getView() returns the inflated view only after
    // onCreateView has returned.
    recipeListView = (ListView) getView().findViewById(R.id.fra_single_recipe_category_listview);
    recipeAdapter = new RecipeAdapter(getActivity(), recipes);
    recipeListView.setAdapter(recipeAdapter);

    // position indexes straight into recipes, so the adapter's rows must stay in the list's order.
    recipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((MainActivity)getActivity()).showRecipe(recipes.get(position));
      }
    });
  }

}
