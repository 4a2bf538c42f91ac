/*
 * A String-typed spinner adapter that only passes its context to AbstractSpinerAdapter.
 */
package com.caldario.xixin.widget.spiner;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String>{
   public NormalSpinerAdapter(Context context) {
      super(context);
   }
}
