/*
 * Shows a static about screen. The layout is inflated in onCreateView. Once the activity exists,
 * four text fields are filled with fixed contact strings, and two icons get click handlers that
 * open web pages through ACTION_VIEW intents.
 */
package com.lanrivio.recipeapp.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elegance.myrecipe.R;

public class AboutFragment extends Fragment {

    /**
     * Takes no arguments, so there is no state to restore when the system recreates the fragment.
     */
    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    public static String TAG = AboutFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so any layout_ attributes on the layout's root are not applied
        // against a container.
        return inflater.inflate(R.layout.fragment_about, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up here, after onCreateView has returned them, so getView() is
        // non-null.
        super.onActivityCreated(savedInstanceState);

        // One TextView variable is reused for each of the four fields.
        TextView tw = (TextView) getView().findViewById(R.id.about_fragment_blog_title);
        tw.setText("Cook Recipe");

        tw = (TextView) getView().findViewById(R.id.about_fragment_blog_url);
        tw.setText("www.cookbook.example");

        tw = (TextView) getView().findViewById(R.id.about_fragment_blog_mail);
        tw.setText("info@cookbook.example");

        tw = (TextView) getView().findViewById(R.id.about_fragment_blog_phone);
        tw.setText("+1 555 0100");

        ImageView iw = (ImageView) getView().findViewById(R.id.facebook);
        // Opens the address in whatever app handles web links; if none is installed, startActivity
        // throws ActivityNotFoundException.
        iw.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://facebook.com"));
                AboutFragment.this.startActivity(intent);
            }

        });

        iw = (ImageView) getView().findViewById(R.id.twitter);
        // Same pattern as the first icon, with its own address.
        iw.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://twitter.com"));
                AboutFragment.this.startActivity(intent);
            }

        });
    }
}
