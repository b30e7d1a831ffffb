/*
 * Feeds a list of right names into a ListView, one TextView row per entry, and turns a row tap
 * into navigation. getView inflates driver_club_rights_item, sets the entry text and attaches a
 * click listener. On a tap, the listener picks hard-coded detail text by position and starts
 * DriverClubRightsDetailActivity with the title and detail as intent extras, or shows a toast for
 * later positions. The stored context is used both to start that activity and to show the toast.
 */
package com.belvavan.haoyun.business.driver.club;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavan.haoyun.common.R;

import java.util.List;

public class DriverClubRightsAdpater extends BaseAdapter{
	private List<String> infoList;
	private Context mContext;
	
	public DriverClubRightsAdpater(List<String> infoList,Context context){
		super();
		this.infoList=infoList;
		mContext=context;
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they stay meaningful only while the list keeps the same
		// order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		LinearLayout item = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.driver_club_rights_item, null);
		TextView tv = (TextView) item.findViewById(R.id.driver_club_rights_item);
		String content = getItem(position).toString();
		tv.setText(content);
		// position is final so the listener captures it; the title is read again from
		// that position when tapped.
		item.setOnClickListener(new OnClickListener(){


			@Override
			public void onClick(View v) {
				// The title sent to the detail page is the tapped entry's own text; for example,
				// position 2 sends 免费律师在线服务.
				String title = getItem(position).toString();
				String detail = "";
				// Only the first three entries have a detail page; the rest are not available yet
				if (position == 0 || position == 1 || position == 2) {
					if (position == 0) {
						// Each detail text begins with a newline and two tabs, so the content
						// opens on a fresh, indented line.
						detail = "\n\t\t"
								+ "承运方朋友们可以在这里选择购买高性价比的的车险，"
								+ "我们将确保价格优于线下。秉承高效、轻松、快捷的理念，您可以直接点击“购买车险”即可轻松购买一年或者多年的车辆保险的业务。"
								+ "我们将7*24小时为您提供线上咨询。您也可以通过我们平台提出出险理赔，我们将为您进行快速处理。";
					} else if (position == 1) {
						detail = "\n\t\t"
								+ "当一个司机在路上遇到突发问题需要帮助时，司机本人或者通过平台客服可以在最快的时间找到距离自己最近的司机朋友寻找支持和帮助。"
								+ "在司机互助方面，我们将对司机的主动性和互助结果给予评价，评选出年度信誉最佳的司机群体。"
								+ "该群体将享受平台授予的荣誉证书和额外的家人健康险。";
					} else if (position == 2) {
						detail = "\n\t\t"
								+ "在日常工作中难免会遇到一些纠纷，您可以在线与我们的律师进行咨询。"
								+ "在咨询结束后，您将为律师的服务进行评估打分。"
								+ "并可以与自己认同的律师建立长期稳定的联系，随时与他们进行咨询，寻找解决问题的最佳方案。";
					}
					// The extra keys title and detail must match the keys
					// DriverClubRightsDetailActivity reads from its intent.
					Intent intent = new Intent(mContext,DriverClubRightsDetailActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("detail", detail);
					mContext.startActivity(intent);
				} else {
					// With the current six-entry list, positions 3 to 5 end up here; tapping index
					// 4, for example, shows only this short toast.
					Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show();
				}
			
			}

			});
	
		return item;
		
		}
	
	}
