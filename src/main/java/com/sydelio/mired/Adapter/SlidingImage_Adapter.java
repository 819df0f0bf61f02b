/*
 * Feeds a ViewPager with one image page per ElementoPaquete. Each page is built when the pager
 * asks for it. The package's icon name is resolved to a drawable id, stored back on the package,
 * and shown in an ImageView inflated from slidingimages_layout. The page view itself serves as the
 * key object, which isViewFromObject compares and destroyItem removes from the container.
 */
package com.sydelio.mired.Adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.sydelio.mired.Class.ElementoPaquete;
import com.sydelio.mired.R;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter {

    private ArrayList<ElementoPaquete> arrayList;
    private LayoutInflater inflater;
    private Context context;

    public SlidingImage_Adapter(Context context,ArrayList<ElementoPaquete> arrayList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.arrayList=arrayList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {

        ElementoPaquete myImageModel = arrayList.get(position);
        // Writes the resolved id back into the shared list item, so the model is updated on every
        // instantiation. A name with no matching drawable yields 0.
        myImageModel.setImagen(context.getResources().getIdentifier(myImageModel.getIcono(), "drawable", context.getPackageName()));

        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.image);
        imageView.setImageResource(myImageModel.getImagen());

        // Index 0 places the page first among the container's children. The pager lays out pages
        // by position itself.
        view.addView(imageLayout, 0);
        return imageLayout;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, so identity of the view returned by instantiateItem
        // is all that is checked.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null here, together with the empty restoreState, means no pager state is kept
     * across recreation.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
