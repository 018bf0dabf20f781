/*
 * Binds the four views of a MessageAdapter row to the holder's fields, and clears them again.
 * inject looks up each id in the given source and casts the view to the field's type. reset sets
 * every field back to null.
 */
package com.selribex.app.utils.adapter.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class MessageAdapter$ViewHolder$$ViewInjector<T extends MessageAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    // Each lookup uses findRequiredView, which fails when the id is absent from the row and puts
    // the quoted field name into the failure message, so a layout id and its field must change
    // together.
    target.ivMessage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_message, "field 'ivMessage'"), R.id.iv_message, "field 'ivMessage'");
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
  }

  public void reset(T target) {
    target.ivMessage = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvTime = null;
  }
}
