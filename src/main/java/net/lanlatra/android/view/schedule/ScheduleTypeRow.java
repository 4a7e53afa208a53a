/*
 * Clickable row for one schedule type. It reads the type code and icon from XML attributes, shows
 * a description with bold parts for that type, and passes touches that start on its children to
 * itself.
 */
package net.lanlatra.android.view.schedule;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.AttrIds;
import net.lanlatra.android.model.ScheduleType;

public class ScheduleTypeRow extends RelativeLayout {
   private ImageView icon;
   private TextView description;
   private ScheduleType type;

   public ScheduleTypeRow(Context context, AttributeSet attrs) {
      super(context, attrs);

      View v = LayoutInflater.from(context).inflate(R.layout.schedule_type_row, this);
      icon = (ImageView) v.findViewById(R.id.icon);
      description = (TextView) v.findViewById(R.id.description);

      // Get type and icon from XML
      TypedArray config = context.obtainStyledAttributes(attrs, AttrIds.SCHEDULE_TYPE_ROW);
      int typeCode = config.getInt(1, 0); // 1 is index, 0 is default if not set
      Drawable iconDrawable = config.getDrawable(0); // 0 is index
      // The type chooses the description below and is what getType returns to the click handler in
      // ScheduleTypeView.
      type = ScheduleType.valueOf(typeCode);

      // Initialize icon and description text
      icon.setImageDrawable(iconDrawable);

      // Fallback text for any type without a case below. Html.fromHtml turns the <b> tags into
      // bold text.
      String descText = "My home doesn't fit these categories.";
      switch(type) {
         case WEEKDAY_WEEKEND:
            descText = "People in my home typically have one schedule during the <b>week</b> " +
             "and another for the <b>weekend</b>.";
            break;
         case WEEKDAY_SATURDAY_SUNDAY:
            descText = "Our schedule is the same during the <b>week</b> and " +
             "different for <b>Saturdays</b> and <b>Sundays</b>.";
            break;
         case SEVEN_DAY:
            descText = "People in my home typically have the same schedule " +
             "<b>all week long</b>.";
            break;
      }
      description.setText(Html.fromHtml(descText));
   }

   public ScheduleType getType() {
      return type;
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      // Every touch goes to this row's own onTouchEvent. Returning false still lets child views
      // receive it, so the row reacts even when the touch lands on its icon or text.
      onTouchEvent(ev);
      return false;
   }
}
