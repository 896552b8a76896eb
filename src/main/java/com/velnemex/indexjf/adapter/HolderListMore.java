/*
 * Shows the load-more row at the end of a list and maps a load state to its text, visibility and
 * tap handling. setData sets the mode, text, visibility and enabled flag from an EnumListMore
 * through the getDef helpers, and the individual setters can then override any one of them. Taps
 * reach the listener, with the text view and the stored mode, only while the enabled flag is set.
 */
package com.velnemex.indexjf.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.enu.EnumListMore;
import com.velnemex.micromall.R;

public class HolderListMore extends RecyclerView.ViewHolder
{
    private boolean enabled;
    private EnumListMore mode;
    private final TextView text;

    public HolderListMore(View view, final OnListMoreListener listener)
    {
        super(view);

        text = view.findViewById(R.id.wannoo_list_more_text);
        // The text starts visible; setVisibility acts on the
        // whole row, not on the text.
        text.setVisibility(View.VISIBLE);

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (listener == null)
                {
                    return;
                }

                if (!enabled)
                {
                    return;
                }

                listener.onClick(text, mode);
            }
        });
    }

    /**
     * mode must not be null, because a switch on a null enum throws NullPointerException in the
     * first getDef helper.
     */
    public void setData(EnumListMore mode)
    {
        setMode(mode);
        setString(getDefString(mode));
        setVisibility(getDefVisibility(mode));
        setEnabled(getDefEnabled(mode));
    }

    public void setMode(EnumListMore mode)
    {
        this.mode = mode;
    }

    public void setVisibility(int visibility)
    {
        itemView.setVisibility(visibility);
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setString(String string)
    {
        text.setText(string);
    }

    /**
     * Only FAILED and ERROR enable taps by default, so a tap is forwarded in those modes and
     * ignored in LOADING, SUCCEED, NONE or HIDE.
     */
    private boolean getDefEnabled(EnumListMore mode)
    {
        switch (mode)
        {
            case FAILED:
            case ERROR:

                return true;
        }

        return false;
    }

    private int getDefVisibility(EnumListMore mode)
    {
        switch (mode)
        {
            case HIDE:

                return View.GONE;
        }

        return View.VISIBLE;
    }

    /**
     * Modes without a case here, such as HIDE, get an empty string.
     */
    private String getDefString(EnumListMore mode)
    {
        switch (mode)
        {
            case FAILED:
            case ERROR:

                return "加载失败！";

            case LOADING:

                return "数据加载中…";

            case SUCCEED:

                return "加载成功！";

            case NONE:

                return "只有这么多数据…";
        }

        return "";
    }

    public EnumListMore getMode()
    {
        return mode;
    }
}
