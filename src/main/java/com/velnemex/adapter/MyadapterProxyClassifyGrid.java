/*
 * Fills a grid with small classification entries, each showing a round image and a name. Position
 * parity and count parity decide which divider lines each cell draws. getView inflates a new cell
 * on every call and ignores the recycled view, so nothing from earlier binds carries over. The
 * list is held by reference, and there is no method to replace it.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoMallClassifySmall;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

public class MyadapterProxyClassifyGrid extends BaseAdapter
{

    private Context context;

    private ArrayList<MyinfoMallClassifySmall> list;

    public MyadapterProxyClassifyGrid(
            Context context,
            ArrayList<MyinfoMallClassifySmall> list
    )
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // The incoming view is discarded, so each call builds a new cell.
        view = LayoutInflater.from(context).inflate(R.layout.list_proxy_classify_grid, null);
        ImageView image       = (ImageView)view.findViewById(R.id.list_proxy_classify_grid_image);
        TextView name         = (TextView)view.findViewById(R.id.list_proxy_classify_grid_name);
        TextView nameSecond   = (TextView)view.findViewById(R.id.list_proxy_classify_grid_name_second);
        View line             = view.findViewById(R.id.list_proxy_classify_grid_line);
        View line_bottom      = view.findViewById(R.id.list_proxy_classify_grid_line_bottom);

        // Odd positions hide the line and even positions show it, so positions 0, 2 and 4 keep it.
        if ((position & 1) != 0)
        {
            line.setVisibility(View.GONE);
        } else
        {
            line.setVisibility(View.VISIBLE);
        }

        // The last row of cells drops its bottom line. With an odd count only the final cell is
        // affected (5 items: position 4); with an even count the final two are (4 items: positions
        // 2 and 3).
        if ((getCount() & 1) != 0)
        {
            if (position == getCount() - 1)
            {
                line_bottom.setVisibility(View.GONE);
            } else
            {
                line_bottom.setVisibility(View.VISIBLE);
            }
        } else
        {
            if (position == getCount() - 1 || position == getCount() - 2)
            {
                line_bottom.setVisibility(View.GONE);
            } else
            {
                line_bottom.setVisibility(View.VISIBLE);
            }
        }

        MyinfoMallClassifySmall info = list.get(position);

        name.setText(info.getName());
        ToolsImage.setImageUserRound(info.getImg(), image);

        return view;
    }

}
