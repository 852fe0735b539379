/*
 * Adapts a list of RankModel entries into rows of a ranking list, one row per entry in list order.
 * getCount and getItem read the list given to the constructor. getView reuses a recycled row
 * through a ViewHolder stored as the view's tag, then fills in the avatar, nickname and formatted
 * gold. It marks the first three places with their own badges instead of a number.
 */
package yz.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import yz.model.RankModel;
import yz.view.RoundImageView;

public class RankAdapter extends BaseAdapter
{

  /**
   * Raw list whose elements getView casts to RankModel; an entry's index here becomes its shown
   * rank, so the list must already be in rank order.
   */
  private List list;

  private LayoutInflater inflater;

  public RankAdapter( List list, LayoutInflater inflater )
  {
    this.list = list;
    this.inflater = inflater;
  }

  @Override
  public int getCount()
  {
    // A null list shows an empty list instead of failing.
    return list == null ? 0 : list.size();
  }

  @Override
  public Object getItem( int position )
  {
    return list.get( position );
  }

  @Override
  public long getItemId( int position )
  {
    return position;
  }

  @Override
  public View getView( final int position, View convertView , ViewGroup parent )
  {
    ViewHolder holder  = new ViewHolder();
    if(convertView ==  null)
    {
      // A fresh row inflates the item layout once and caches its child views in the holder, so
      // reused rows skip the findViewById lookups.
      convertView = inflater.inflate( ContextHelper.getLayout( "item_rank" ) , null );
      holder.ImageIcon = (RoundImageView) convertView.findViewById( ContextHelper.getId( "cj_rank_icon" ) );
      holder.TvName = (TextView) convertView.findViewById( ContextHelper.getId( "cj_rank_name" ) );
      holder.TvRank = (TextView) convertView.findViewById( ContextHelper.getId( "cj_rank_num" ) );
      holder.TvGold = (TextView) convertView.findViewById( ContextHelper.getId( "cj_rank_gold" ) );
      convertView.setTag( holder );
    }
    else
    {
      holder = (ViewHolder) convertView.getTag();
    }
    RankModel model = (RankModel) list.get( position );
    // A non-null image address is shown through YHImageLoader; otherwise a placeholder is chosen
    // by sex, where 0 gives the woman icon and any other value the man icon.
    if(model.getImg()!= null)
    {
      YHImageLoader.shareLoader().displayImage( model.getImg() , holder.ImageIcon );
    }else
    {
      if(model.getSex() == 0)
      {
        holder.ImageIcon.setImageResource( ContextHelper.getDrawable( "cj_woman_icon" ) );
      }else
      {
        holder.ImageIcon.setImageResource( ContextHelper.getDrawable( "cj_man_icon" ) );
      }
    }
    holder.TvGold.setText( NumberUtil.NumForMat(model.getBetsGold()+"") );
    holder.TvName.setText( model.getNickname() );
    // Rank is position+1: positions 0, 1 and 2 get the one, two and three badges with empty text,
    // while position 4 gets the generic badge with text "5". The empty text also clears a number
    // left over from a recycled row.
    if(position+1 ==1)
    {
      holder.TvRank.setBackgroundResource( ContextHelper.getDrawable( "cj_rank_one" ) );
      holder.TvRank.setText( "" );
    }else if(position+1 ==2)
    {
      holder.TvRank.setBackgroundResource( ContextHelper.getDrawable( "cj_rank_two" ) );
      holder.TvRank.setText( "" );
    }
    else if(position+1 ==3)
    {
      holder.TvRank.setBackgroundResource( ContextHelper.getDrawable( "cj_rank_three" ) );
      holder.TvRank.setText( "" );
    }
    else
    {
      holder.TvRank.setBackgroundResource( ContextHelper.getDrawable( "cj_rank_other" ) );
      holder.TvRank.setText( (position+1)+"" );
    }
    return convertView;
  }

  class ViewHolder
  {
    RoundImageView ImageIcon;
    TextView TvName;
    TextView TvGold;
    TextView TvRank;
  }
}
