/*
 * Validates the new-story form before upload. The message must be at least 5 characters and at
 * least one product must be selected. Otherwise a toast explains the problem and nothing is sent.
 */
package com.rp.repai;

import android.view.View;
import android.widget.Toast;

class SubmitClickListener implements View.OnClickListener {
    final AddGuShiActivity activity;

    SubmitClickListener(AddGuShiActivity activity)
    {
        this.activity=activity;
    }


    @Override
    public void onClick(View v) {
        // Checked first, so a short message is reported even when no product is chosen.
        if(activity.messageEdit.length()<5)
        {
            Toast.makeText(activity,"亲~多赏几个字吧。(老板要求大于5 %>_<%)",Toast.LENGTH_LONG).show();
        }
        else if(activity.selection.getProducts().size()<1)
        {
            Toast.makeText(activity,"亲~最少放个热拍商品图吧。(老板要求的 %>_<%)",Toast.LENGTH_LONG).show();
        }
        else
        {
            // The activity is passed twice; the two constructor parameters are not shown here.
            new PhotoUploadTask(activity,activity).execute("");

        }
    }
}
