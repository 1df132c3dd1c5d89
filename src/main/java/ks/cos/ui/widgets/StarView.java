/*
 * Shows a row of five star images from R.layout.view_star and treats the rating as the run of
 * selected stars from the left. Clicking a star selects it and every star before it, unless clicks
 * are disabled. setStartNum sets a rating by simulating such a click, and getStar reads it back.
 */
package ks.cos.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evravia.visitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评星组件
 */
public class StarView extends LinearLayout
{

    private Context context;

    public StarView(Context context)
    {
        super(context);
        this.context = context;
        init();
    }

    public StarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * The five stars in left-to-right order; the rating logic depends on this order.
     */
    private List<ImageView> list = new ArrayList<ImageView>();
    private boolean canClick = true;

    private void init()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.view_star, null);
        list.add((ImageView) view.findViewById(R.id.iv1));
        list.add((ImageView) view.findViewById(R.id.iv2));
        list.add((ImageView) view.findViewById(R.id.iv3));
        list.add((ImageView) view.findViewById(R.id.iv4));
        list.add((ImageView) view.findViewById(R.id.iv5));

        for (final ImageView iv : list)
        {
            iv.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (canClick)
                    {
                        // Clears all stars, then selects from the first up to and including the
                        // clicked one, so clicking the third leaves three selected.
                        for (ImageView img : list)
                        {
                            img.setSelected(false);
                        }

                        for (ImageView img : list)
                        {
                            img.setSelected(true);
                            if (v == img)
                            {
                                break;
                            }
                        }
                    }
                }
            });
        }

        addView(view);
    }

    public void setStartNum(int num)
    {
        for (int i = 0; i < list.size(); i++)
        {
            // Only num from 1 to 5 matches a star; other values, including 0, leave the selection
            // as it is. Because it goes through the click handler, it does nothing while canClick
            // is false.
            if (i == num - 1)
            {
                list.get(i).performClick();
            }
        }
    }

    public void setCanClick(boolean canClick)
    {
        this.canClick = canClick;
    }

    /**
     * 获取当前评星值，值在0-5之间
     */
    public int getStar()
    {
        // Counts selected stars from the left until the first unselected one; starting at 1 and
        // subtracting 1 yields that count, so three leading selected stars give 3.
        int star = 1;
        for (ImageView img : list)
        {
            if (img.isSelected())
            {
                star++;
            } else
            {
                break;
            }
        }
        star = star - 1;

        return star;
    }
}
