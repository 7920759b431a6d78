/*
 * Toggles the selection of one album image in the picker grid. It keeps the adapter's
 * selectedCount, its selectedMap and the submit button's "完成(n)" label in step. Together with the
 * activity's imageCount it caps the total at 9: while the sum is below 9 a tap toggles freely. At
 * 9 or more a tap can only deselect, and a tap that would select shows a toast instead.
 */
package com.rp.repai;

import android.view.View;
import android.widget.Toast;

import com.rp.repai.model.ImageItem;

class ImageItemClickListener implements View.OnClickListener {

	AlbumImageAdapter adapter;
	private final int position;
	private final ImageItem item;
	private final ImageViewHolder viewHolder;
	ImageItemClickListener(AlbumImageAdapter adapter, int position, ImageItem item,
			ImageViewHolder viewHolder) {
		this.adapter = adapter;
		this.position=position;
		this.item=item;
		this.viewHolder=viewHolder;
	}
	@Override
	public void onClick(View arg0) {
		String path;
		path = ((ImageItem) adapter.items.get(position)).imagePath;
			// Example: imageCount 3 and selectedCount 5 give 8, so a tap may select and raise the
			// sum to 9; with selectedCount 6 the sum is 9 and the last branch handles the tap.
			if (adapter.gridActivity.imageCount + adapter.selectedCount < 9) {
				item.selected = !item.selected;
				if (item.selected) {
					viewHolder.check
							.setImageResource(R.drawable.finish);
					viewHolder.text
							.setBackgroundResource(R.drawable.uploadedimage_item_selected);
					adapter.selectedCount++;
					adapter.gridActivity.submitButton.setText("完成("+adapter.selectedCount+")");
					// Keyed by the position as a string, with the Integer position as the value;
					// ImageGridSubmitListener reads the values back as indexes into imageList.
					adapter.selectedMap.put(position + "",position);
				}else if(!item.selected){
					// Resource id -1 clears the check mark.
					viewHolder.check.setImageResource(-1);
					viewHolder.text.setBackgroundColor(0);
					adapter.selectedCount--;
					adapter.gridActivity.submitButton.setText("完成("+adapter.selectedCount+")");
					adapter.selectedMap.remove(position + "");
				}
			}else if(adapter.gridActivity.imageCount + adapter.selectedCount < 1){
				
			}else{
				if (item.selected){
					// item.selected is true on this path, so this sets it to false.
					item.selected=!item.selected?true:false;
					viewHolder.check.setImageResource(-1);
					viewHolder.text.setBackgroundColor(0);
					adapter.selectedCount--;
					adapter.gridActivity.submitButton.setText("完成("+adapter.selectedCount+")");
					adapter.selectedMap.remove(position + "");
				}else{
					Toast.makeText(adapter.gridActivity, "最多选择9张图片",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
}
