/*
 * Builds the picker's result by walking activity.imageList in grid order and keeping each
 * ProductImage whose id is a key of paramMap. It returns them as the "list" extra with RESULT_OK,
 * then finishes with the slide transition.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rp.repai.model.ProductImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class ConfirmSelectListener implements android.view.View.OnClickListener {
    final SPImageGridActivity activity;
    ConfirmSelectListener(SPImageGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<ProductImage> itemList = new ArrayList<>();
        // keySet is a live view, so each removal also drops that entry from paramMap, and an id
        // repeated in imageList is added once.
        Set<String> iidSet = activity.paramMap.keySet();
        for (ProductImage item : (List<ProductImage>) activity.imageList) {
            if (iidSet.contains(item.getId())) {
                itemList.add(item);
                iidSet.remove(item.getId());
            }
        }

        Intent intent = new Intent();
        intent.putExtra("list", itemList);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
    }

}
