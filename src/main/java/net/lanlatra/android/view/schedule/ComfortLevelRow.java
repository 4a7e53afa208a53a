/*
 * Builds one row for an efficiency level. The level is read from a layout attribute, and the
 * constructor sets the row's label, its percentage or check badge, and a two-color gradient
 * background. updateDescription later picks a five-value temperature preset for heat or cool,
 * writes the description from the preset's first value, and keeps the preset for getTemps, which
 * returns null until then. While intercepting, the row only observes touch events, so its children
 * still receive them.
 */
package net.lanlatra.android.view.schedule;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.AttrIds;
import net.lanlatra.android.TemperatureFormatter;
import net.lanlatra.android.model.ThermostatMode;

public class ComfortLevelRow extends RelativeLayout {

    private RelativeLayout background;
    private TextView percentView;
    private TextView costView;
    private TextView labelView;
    private TextView descriptionView;
    private ImageView checkBadge;

    private EfficiencyLevel level;

    private double[] temps;

    /**
     * Six gradient end colors. A level uses the entries at ordinal and ordinal + 1, so its ordinal
     * must be at most 4, and rows with neighbouring ordinals share one color where they meet. For
     * example, ordinal 2 uses entries 2 and 3.
     */
    private int[] colors = {-5448111, -5316780, -4528790, -3477881,
            -2426971, -1704519};

    public ComfortLevelRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.comfort_level_row,
                this);
        background = (RelativeLayout) view.findViewById(R.id.background);
        percentView = (TextView) view.findViewById(R.id.percent);
        costView = (TextView) view.findViewById(R.id.cost);
        labelView = (TextView) view.findViewById(R.id.label);
        descriptionView = (TextView) view.findViewById(R.id.description);
        checkBadge = (ImageView) view.findViewById(R.id.checkbadge);

        TypedArray attributes = context.obtainStyledAttributes(attrs, AttrIds.comfortLevelRow);

        // The first attribute must spell an EfficiencyLevel constant exactly. A missing value
        // makes valueOf throw NullPointerException, and an unknown one makes it throw
        // IllegalArgumentException.
        level = EfficiencyLevel.valueOf(attributes.getString(0));

        String percentage = null;
        String label = null;
        switch (level) {
            case SUPER_EFFICIENCY:
                percentage = "8%";
                label = "Super Efficiency";
                costView.setText("less cost");
                break;
            case HIGH_EFFICIENCY:
                label = "High Efficiency";
                break;
            case STANDARD:
                percentage = "8%";
                label = "Standard";
                break;
            case LOW_EFFICIENCY:
                percentage = "16%";
                label = "Low Efficiency";
                break;
            case VERY_LOW_EFFICIENCY:
                percentage = "24%";
                label = "Very Low Efficiency";
                break;
        }

        labelView.setText(label);
        // Only HIGH_EFFICIENCY leaves percentage null, so it alone shows the check badge, with
        // percentage and cost hidden. Every other level shows its percentage and hides the badge.
        if (null != percentage) {
            percentView.setText(percentage);
            checkBadge.setVisibility(View.GONE);
        } else {
            percentView.setVisibility(View.GONE);
            costView.setVisibility(View.GONE);
        }

        background.setBackgroundDrawable(new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{colors[level.ordinal()], colors[level.ordinal() + 1]}));
    }

    public void updateDescription(ThermostatMode mode, boolean metric) {
        boolean isHeat = (mode == ThermostatMode.HEAT);
        String actionInfinitive = isHeat ? "heating" : "cooling";
        String text = null;
        switch (level) {
            case SUPER_EFFICIENCY:
                // Each preset holds five temperatures for the chosen mode. Only the first is
                // quoted in the text, and TemperatureFormatter formats it as metric or not
                // according to the flag.
                temps = isHeat ? new double[]{66, 58, 66, 58, 60}
                        : new double[]{80, 87, 80, 84, 87};
                text = "When you're at home, the target " + actionInfinitive + " temp will be around "
                        + TemperatureFormatter.format(Double.valueOf(temps[0]), metric);
                break;
            case HIGH_EFFICIENCY:
                temps = isHeat ? new double[]{68, 60, 68, 60, 62}
                        : new double[]{78, 85, 78, 82, 85};
                text = "Use ENERGY STAR's " + TemperatureFormatter.format(Double.valueOf(temps[0]), metric)
                        + " target recommended for saving energy";
                break;
            case STANDARD:
                temps = isHeat ? new double[]{70, 62, 70, 62, 64}
                        : new double[]{76, 83, 76, 80, 83};
                text = "Keep your home around " + TemperatureFormatter.format(Double.valueOf(temps[0]), metric)
                        + " \u2013 a balance of comfort & efficiency ";
                break;
            case LOW_EFFICIENCY:
                temps = isHeat ? new double[]{72, 64, 72, 64, 66}
                        : new double[]{74, 81, 74, 78, 81};
                text = "When you're at home, the target " + actionInfinitive + " temp will be around "
                        + TemperatureFormatter.format(Double.valueOf(temps[0]), metric);
                break;
            // Also taken by any level not listed above.
            default: // VERY_LOW_EFFICIENCY
                temps = isHeat ? new double[]{74, 66, 74, 66, 68}
                        : new double[]{72, 79, 72, 76, 79};
                text = "The target " + actionInfinitive + " temp will be around "
                        + TemperatureFormatter.format(Double.valueOf(temps[0]), metric);
                break;
        }
        descriptionView.setText(text);
    }

    /**
     * Returns the array last chosen by updateDescription, or null before the first call.
     */
    public double[] getTemps() {
        return temps;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never take responsibility of gestures
        onTouchEvent(ev);
        // Passing the event to the row's own onTouchEvent lets the row react to it, and returning
        // false leaves the event free to reach the children.
        return false;
    }

}
