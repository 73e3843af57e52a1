/*
 * Lets the user pick interest labels from a fixed list of four, with the labels from the
 * personlabel extra shown already checked. getData builds the list, the nested loops in onCreate
 * mark matching names, and MyAdapter draws that same list, so tapping a row flips its isSelect
 * flag and redraws it. Saving joins the checked names with commas, refuses more than three, and
 * passes the result with the stored uid to SettingPersonlabelDao, whose callback into uIrefresh
 * closes the screen.
 */
package com.zenvilio.activity;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.SettingPersonlabelDao;
import com.zenvilio.entity.BaseEntity;
import com.zenvilio.entity.Personnal;
import com.interpreters.activity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetFavActivity extends BaseActivity implements BaseDao.UIrefresh{
	
	private LinearLayout back;
	private String personlabel;
	private ListView listview;
	private TextView title_save;
	private String uid;
	private RelativeLayout rela;
	private TextView title_text;
	private ArrayList<Personnal> favList;
	String checkstring = "";
	List<String> labels;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setfav);
		listview = (ListView)findViewById(R.id.favlist);
		personlabel = getIntent().getStringExtra("personlabel");
		// An empty extra must give an empty list, because splitting an empty string on commas
		// would give one empty label instead of none.
		if(personlabel.length()==0){
			labels = new ArrayList<String>();
		}else{
			labels = Arrays.asList(personlabel.split(","));
		}
		
		favList = getData();
		// Labels are matched by exact name, so a saved label that is not one of the four options
		// marks nothing.
		for (int i = 0; i < labels.size(); i++) {
			for(int j = 0; j < favList.size(); j++){
				if(favList.get(j).getName().equals(labels.get(i))){
					favList.get(j).setIsSelect("1");
				}
			}
		}
		
		// The adapter gets the very list the activity changes, so flags set in the item click
		// handler appear after notifyDataSetChanged.
		final MyAdapter adapter = new MyAdapter(this);
		
		adapter.setArray(favList);
		listview.setAdapter(adapter);
		
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_title_view2);
		
		sharedPreferences = getSharedPreferences("yiren", Context.MODE_PRIVATE);
		uid = sharedPreferences.getString("login_uid", "");
		
		title_save = (TextView)findViewById(R.id.dosave);
		title_save.setText("保存");
		
		rela = (RelativeLayout)findViewById(R.id.rela);
		rela.setBackgroundColor(Color.parseColor("#000000"));
		back = (LinearLayout)findViewById(R.id.back_about);
		
		title_text = (TextView)findViewById(R.id.title_text);
		title_text.setText("兴趣列表");
		
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		title_save.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
					// checkstring 得到的是选择的标签，用逗号隔开
					String checkstring = "";
					// Each checked name goes in front with a comma after it, so the order is
					// reversed: checking 摄影 and 歌剧 gives "歌剧,摄影,", and the substring below drops
					// the last comma.
					for(int i= 0;i<favList.size();i++){
						if(favList.get(i).getIsSelect().equals("1")){
							checkstring = favList.get(i).getName()+","+checkstring;
						}
					}
					String selectedLabels = "";
					if(checkstring.length()>0){
						selectedLabels = checkstring.substring(0, checkstring.length() - 1);
					}
					// 每个标签两个字，超过8个字符即选了三个以上
					if(selectedLabels.length()>8){
						// Two-character labels joined by commas take 8 characters for three labels
						// and 11 for four, so any fourth choice fails the length test and nothing
						// is sent.
						Toast.makeText(SetFavActivity.this,"兴趣标签最多选择三个",3).show();
					}else{
						SettingPersonlabelDao dao = new SettingPersonlabelDao(SetFavActivity.this, SetFavActivity.this);
						dao.setSetting(uid, selectedLabels);
					}
				
			}
			
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any value other than "0" counts as selected, so each tap moves the row between
				// the two states.
				if (favList.get(position).getIsSelect().equals("0")) {
					favList.get(position).setIsSelect("1");
					adapter.notifyDataSetChanged();
				}else{
					favList.get(position).setIsSelect("0");
					adapter.notifyDataSetChanged();
				}
			}	
		});
		
	}
	
	class MyAdapter extends BaseAdapter{
		
		private ArrayList<Personnal> array = new ArrayList<Personnal>();

		private Context context;
		
		public MyAdapter(Context context) {
			this.context = context;
		}
		
		public ArrayList<Personnal> getArray() {
			return array;
		}

		public void setArray(ArrayList<Personnal> array) {
			this.array = array;
		}
		
		  @Override
		public int getCount() {
			return array.size();
		}
		
		@Override
		public Object getItem(int position) {
			return array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row is inflated only when none can be reused, and its views are cached in a
			// ViewHolder tag so later reuse skips findViewById.
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.fav_item, null);
				viewHolder.favname = (TextView)convertView.findViewById(R.id.favname);
				viewHolder.checkfav = (CheckBox)convertView.findViewById(R.id.checkfav);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			viewHolder.favname.setText(array.get(position).getName());
			// Both branches set the checkbox because a reused row still shows the state of the
			// item it held before.
			if(array.get(position).getIsSelect().equals("1")){
				viewHolder.checkfav.setChecked(true);
			}else{
				viewHolder.checkfav.setChecked(false);
			}
			return convertView;
		}
	}
	 //使用static类： 
	static final class ViewHolder {  
        TextView favname;  
        CheckBox checkfav;  
    }  
	
	

	public ArrayList<Personnal> getData(){
		// The field is replaced as well as returned, so calling this again drops every current
		// selection.
		favList = new ArrayList<Personnal>();
		favList.add(new Personnal("摄影","0"));
		favList.add(new Personnal("美食","0"));
		favList.add(new Personnal("歌剧","0"));
		favList.add(new Personnal("潜水","0"));

		return favList;
	}

	@Override
	public void uIrefresh(Object object) {
		BaseEntity baseEntity = (BaseEntity)object;
		finish();
	}
	
}
