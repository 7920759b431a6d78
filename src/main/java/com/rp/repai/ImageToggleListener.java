/*
 * Handles a tap on one grid cell. It flips the bound ProductImage's selected flag, swaps its check
 * icon and title background, moves activity.selectedCount and the confirm button text, and puts or
 * removes the id in paramMap, which ConfirmSelectListener reads. The flag, the count and the map
 * are shared with the activity and change together in each branch.
 */
package com.rp.repai;

import android.view.View;
import android.widget.Toast;

import com.rp.repai.model.ProductImage;

class ImageToggleListener implements View.OnClickListener {
    final SPImageGridAdapter adapter;

    private final int position;
    private final ProductImage image;

    private final SPImageViewHolder holder;
    ImageToggleListener(SPImageGridAdapter adapter, int position, ProductImage image,
                        SPImageViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.image = image;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // The id is read from imageList at click time using the bound position. Selecting is
        // allowed only while imageCount plus selectedCount is below 9, e.g. 3 + 5 = 8 allows one
        // more. At 9 or more, only deselecting works, and selecting shows the limit toast.
        String iid = ((ProductImage) adapter.activity.imageList.get(position)).getId();

        // 原图已选中数量+现已选中图片数量
        if (adapter.activity.imageCount + adapter.activity.selectedCount < 9) {
            // Below the limit the tap toggles either way, e.g. a selected image becomes unselected
            // and the count drops by one.
            image.selected = !image.selected;
            if (image.selected) {
                holder.checkIcon.setImageResource(R.drawable.image_checked);
                holder.titleView.setBackgroundResource(R.drawable.title_background);
                adapter.activity.selectedCount++;
                adapter.activity.confirmButton.setText("完成(" + adapter.activity.selectedCount + ")");
                // paramMap maps id to grid position, and put on an existing id only overwrites, so
                // an id is never held twice.
                adapter.activity.paramMap.put(iid, position);
            } else if (!image.selected) {
                // Resource 0 clears the check icon.
                holder.checkIcon.setImageResource(0);
                holder.titleView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                adapter.activity.selectedCount--;
                adapter.activity.confirmButton.setText("完成(" + adapter.activity.selectedCount + ")");
                adapter.activity.paramMap.remove(iid);
            }
        } else if (adapter.activity.imageCount + adapter.activity.selectedCount >= 1) {
            // 只有选择了图片才能取消选择
            if (image.selected) {
                // This branch is reached only at a total of 9 or more, so its second test always
                // holds. For example, 4 + 5 = 9 lets this selected image be cleared, bringing the
                // total to 8.
                image.selected = !image.selected;
                holder.checkIcon.setImageResource(0);
                holder.titleView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                adapter.activity.selectedCount--;
                adapter.activity.confirmButton.setText("完成(" + adapter.activity.selectedCount + ")");
                adapter.activity.paramMap.remove(iid);
            } else {
                // The tapped image is unselected and the limit is reached, so only the toast is
                // shown and no state changes.
                Toast toast = Toast.makeText(adapter.activity, "最多选择9张图片",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

}
