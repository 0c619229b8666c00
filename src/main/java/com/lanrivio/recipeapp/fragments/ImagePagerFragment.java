/*
 * Shows a list of image paths as swipeable full pages, starting at a chosen index. newInstance
 * stores the paths and the start position in fields. onCreateView switches MainActivity into its
 * image-pager mode and layout and sets up the ViewPager, and onDestroyView undoes both.
 * setRetainInstance keeps the fragment object, and with it these fields, across configuration
 * changes, since they are not stored in arguments. ImagePagerAdapter creates an ImageView for each
 * page the pager instantiates and removes it when the pager destroys that page.
 */
package com.lanrivio.recipeapp.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrivio.recipeapp.MainActivity;
import com.lanrivio.recipeapp.util.RecipeUtils;
import com.elegance.myrecipe.R;

import java.util.ArrayList;

public class ImagePagerFragment extends Fragment {

    /**
     * Uses the fully qualified class name, unlike the simple names used by the other fragments.
     */
    public static final String TAG = ImagePagerFragment.class.getName();

    private ArrayList<String> imagePaths;
    /**
     * Index passed to setCurrentItem; ViewPager clamps a value outside 0 to count-1 into that
     * range.
     */
    private int initialPosition;
    private ViewPager viewPager;
    private View rootView;
    private ImagePagerAdapter pagerAdapter;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions = MainActivity.createDisplayOptions(ImageScaleType.IN_SAMPLE_INT, true, true, 0, 0, 0);

    public static ImagePagerFragment newInstance(ArrayList<String> imagePaths, int cursorPosition) {
        ImagePagerFragment fragment = new ImagePagerFragment();
        fragment.imagePaths = imagePaths;
        fragment.initialPosition = cursorPosition;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Retaining the instance keeps imagePaths and initialPosition when the activity is
        // recreated for a configuration change.
        setRetainInstance(true);
        setHasOptionsMenu(false);
        rootView = inflater.inflate(R.layout.fragment_image, null);
        ((MainActivity)getActivity()).enterImagePagerMode();
        ((MainActivity)getActivity()).applyImagePagerLayout();

        // The adapter holds the same list reference that newInstance received; a null list makes
        // getCount throw.
        pagerAdapter = new ImagePagerAdapter(imagePaths);
        viewPager = (ViewPager)rootView.findViewById(R.id.imagepager);
        viewPager.setAdapter(pagerAdapter);
        // For example, 5 paths with initialPosition 2 open on the third image.
        viewPager.setCurrentItem(initialPosition);

        return rootView;
    }

    /**
     * Restores MainActivity's normal mode and layout before the view is torn down, matching the
     * two calls made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        ((MainActivity)getActivity()).exitImagePagerMode();
        ((MainActivity)getActivity()).restoreDefaultLayout();
        super.onDestroyView();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<String> paths;

        public ImagePagerAdapter(ArrayList<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            // One page per path, so an empty list shows no pages.
            return this.paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Resolves a path the same way as the recipe list: as a drawable name when
            // isSettingsUrlEmpty() is true, otherwise as a URI.
            ImageView imageView = new ImageView(getActivity());
            String path = this.paths.get(position);
            String uri;
            if (RecipeUtils.isSettingsUrlEmpty())
                uri = "drawable://" + getResources().getIdentifier(path, "drawable", getActivity().getPackageName());
            else
                uri = path;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The view is added to the container before the load starts, so the image appears in
            // place once the loader delivers it.
            container.addView(imageView, 0);
            imageLoader.displayImage(uri, imageView, displayOptions);
            // The page object is the view itself, so the identity check in isViewFromObject
            // matches it, and destroyItem can remove it directly.
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned for this page.
            container.removeView((ImageView)object);
        }

        /**
         * The adapter saves and restores no state of its own.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}

        @Override
        public Parcelable saveState() { return null; }

        /**
         * Has no per-update work, so the start and finish update hooks are left empty.
         */
        @Override
        public void startUpdate(ViewGroup container) {}

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {}

    }

}
