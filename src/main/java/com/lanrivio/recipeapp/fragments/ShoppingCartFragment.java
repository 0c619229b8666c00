/*
 * Shows one recipe's ingredients as a tappable shopping list backed by a ShoppingCart, which is
 * stored as JSON in the activity's preferences. Each line is a TextView followed by a 1dp divider
 * view. Tapping a line strikes it through and marks it checked in the cart, and shaking the device
 * removes every struck line. The cart is keyed by recipe id and each item by its display text, so
 * the shown text is also the lookup key. populateList reloads the cart before adding views, and
 * the cart is written back on pause and after a clear.
 */
package com.lanrivio.recipeapp.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrivio.recipeapp.models.CartItem;
import com.lanrivio.recipeapp.models.Ingredient;
import com.lanrivio.recipeapp.models.Recipe;
import com.lanrivio.recipeapp.models.ShoppingCart;
import com.lanrivio.recipeapp.util.RecipeUtils;
import com.lanrivio.recipeapp.util.ShakeDetector;
import com.elegance.myrecipe.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartFragment extends Fragment{

  public static String TAG = ShoppingCartFragment.class.getSimpleName();
  /**
   * One preference key holds the whole cart as JSON for every recipe.
   */
  private static String cartPrefKey = "ShoppingCart";

  private Recipe recipe;
  private LinearLayout shoppingListLayout;

  private ShoppingCart shoppingCart;

  private SensorManager sensorManager;
  private Sensor accelerometer;
  private ShakeDetector shakeDetector;

  /**
   * The views go first, then this recipe's items in the cart, and the result is saved at once so
   * that a following populateList reload sees the cleared cart.
   */
  private void clearList(){
    this.shoppingListLayout.removeAllViews();
    this.shoppingCart.clearItems(recipe.getId());
    saveCart(this.shoppingCart);
  }

  private void populateList(){
    // Replaces the in-memory cart with the stored one, so changes made since the last save are
    // dropped.
    shoppingCart = loadCart();

    for(Ingredient itm:recipe.getIngredients()) {
      // For example, quantity 2 and name Eggs give the line text and cart key "2 Eggs".
      this.addItemView(itm.getQuantity() + " " + itm.getName());
    }
  }

  private void removeCheckedItems() {
    List<TextView> checked = new ArrayList<TextView>();
    // Checked views are gathered first and removed in a second loop, because removing children
    // while indexing through them would shift later indices and skip views.
    for(int i=0; i<shoppingListLayout.getChildCount();i++){
      if(shoppingListLayout.getChildAt(i) instanceof TextView){
        TextView child = (TextView) shoppingListLayout.getChildAt(i);
        // Only the exact combination of strike and anti-alias counts as checked, matching what
        // toggleItemStrike and addItemView set.
        if(child.getPaint().getFlags() == (Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG)){
          checked.add(child);
        }
      }
    }

    for(int i=0; i < checked.size(); i++) {
      // indexOfChild is read while the item is still in the layout, so index + 1 is its own
      // divider; removing the item first would make that index point at the next line.
      shoppingCart.removeItem(recipe.getId(), checked.get(i).getText().toString());
      // Remove the delimiter that follows the item, then the item itself
      this.shoppingListLayout.removeViewAt(this.shoppingListLayout.indexOfChild(checked.get(i)) + 1);
      this.shoppingListLayout.removeView(checked.get(i));
    }
  }

  public static ShoppingCartFragment newInstance(Recipe r){
    ShoppingCartFragment frag = new ShoppingCartFragment();
    frag.recipe = r;
    // Kept through configuration changes, so the recipe is not lost when the activity is rebuilt.
    frag.setRetainInstance(true);
    return frag;
  }

  private void toggleItemStrike(TextView item){
    // Unchecking sets only the anti-alias flag, which also clears any other paint flags the view
    // had.
    if(item.getPaint().getFlags() == (Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG)) {
      item.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
      shoppingCart.uncheckItem(recipe.getId(), item.getText().toString());
    } else {
      item.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
      shoppingCart.checkItem(recipe.getId(), item.getText().toString());
    }
    item.invalidate();
  }

  public ShoppingCart loadCart(){
    SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
    Gson gson = new Gson();
    String jsonCart = prefs.getString(cartPrefKey, "");
    // With no saved cart, getString returns the empty default and a new ShoppingCart is made;
    // otherwise the stored JSON is parsed.
    return jsonCart.equalsIgnoreCase("") ? new ShoppingCart():gson.fromJson(jsonCart,ShoppingCart.class);
  }

  /**
   * clearList saves the cleared cart before populateList reloads it, so this order is needed for
   * the reload to see the clear.
   */
  public void resetCart(){
    clearList();
    populateList();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
    View v = inflater.inflate(R.layout.fragment_shop, null);
    shoppingListLayout = (LinearLayout) v.findViewById(R.id.shoppingList);

    populateList();

    return v;
  }

  public void saveCart(ShoppingCart cart){
    SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
    Gson gson = new Gson();
    String jsonCart = gson.toJson(cart);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(cartPrefKey, jsonCart);
    // commit writes synchronously, so the cart is stored before the caller goes on, for example
    // before populateList reloads it.
    editor.commit();
  }

  protected void addItemView(String item){
    CartItem cartItem;
    // An ingredient seen for the first time is added as a new CartItem; one already in the cart
    // keeps its stored state.
    if(!shoppingCart.containsItem(recipe.getId(), item)){
      cartItem = new CartItem(item, false, false);
      shoppingCart.addItem(recipe.getId(), cartItem);
    }else{
      cartItem = shoppingCart.getItem(recipe.getId(), item);
    }

    // Items the cart reports as removed get no view, so they stay off the list on later loads.
    if(cartItem != null && !cartItem.isRemoved()){
      LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      TextView tv = new TextView(getActivity());
      tv.setLayoutParams(p);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
      tv.setText(item);
      tv.setTag(item);
      tv.setOnClickListener(new StrikeToggleListener());

      if(cartItem.isChecked())
        tv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
      else
        tv.setPaintFlags(Paint.ANTI_ALIAS_FLAG);

      this.shoppingListLayout.addView(tv);

      View delim = new View(getActivity());
      // A divider 1dp high; removeCheckedItems relies on it coming directly after its item.
      delim.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RecipeUtils.dpToPx(getActivity(), 1)));
      delim.setBackgroundColor(getActivity().getResources().getColor(R.color.delimiter_color));
      this.shoppingListLayout.addView(delim);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Set up here and registered only in onResume, which runs after this, so the detector gets no
    // events while the fragment is paused.
    sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
    accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

    shakeDetector = new ShakeDetector(new ShakeDetector.OnShakeListener() {
      @Override
      public void onShake() {
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 400 milliseconds
        v.vibrate(400);
        // This changes only the in-memory cart; it is saved on the next pause.
        removeCheckedItems();
      }
    });
  }

  private class StrikeToggleListener implements OnClickListener {
    @Override
    public void onClick(View v) {
      if(v instanceof TextView){
        toggleItemStrike((TextView) v);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Start listening for shakes
    sensorManager.registerListener(shakeDetector, accelerometer,	SensorManager.SENSOR_DELAY_UI);
  }

  @Override
  public void onPause() {
    super.onPause();

    // Stop listening for shakes
    sensorManager.unregisterListener(shakeDetector);

    // Saving here keeps strike toggles and shake removals, which change only the in-memory cart,
    // when the fragment leaves the screen.
    saveCart(shoppingCart);
  }
}
