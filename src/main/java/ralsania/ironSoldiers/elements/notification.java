/*
 * Prepares one notification for display. setup formats the date and parses param, a set of
 * name:value pairs separated by semicolons, into the parallel name and value lists. It substitutes
 * each _name_ placeholder in description, turns _br_ into <br>, and derives a 30-character
 * short_description with line breaks shown as spaces. setup_isnew then picks the description color
 * from is_new.
 */
package ralsania.ironSoldiers.elements;

import android.content.res.Resources;

import java.util.ArrayList;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;

public class notification {
	public int id_notification = 0;
	public String is_new = "false";
	public int date_ = 0;
	public String param = "";
	public String keyword = "";
	public String description = "";
	public String link_label = "";
	public String link_page = "";
	public String img = "";
	//custom param
	public String short_description = "";
	public String display_date = "";
	public int display_description_color = 0xFFFFFF;
	public int selection = 0;
	
	public ArrayList<String> name;
	public ArrayList<String> value;
	
	/**
	 * Assigned only in setup, so setup_isnew throws a NullPointerException if it is called first.
	 */
	Resources res;
	
	public void setup() {
		res = dataManager.getInstance().mMainActivity.getResources();
		
		this.display_date = dataManager.getInstance().formatLastMinute(res.getString(R.string.notification_date), this.date_);
		
		this.name = new ArrayList<String>();
		this.value = new ArrayList<String>();
		//create parameters list
		String[] params;
		String[] p;
		String name, value;
		if (this.param.equals("") == false) {
			params = this.param.split(";");
			for (int n=0; n < params.length; n++) {
				if (params[n].equals("") == false) {
					// Only pairs with text after the first colon count. "hp:10" stores hp and 10
					// and replaces _hp_ with 10; "hp:" and "hp" are skipped, and "a:1:2" keeps
					// only 1.
					p = params[n].split(":");
					if (p.length > 1) {
						//vérification si le parametre a ete specifié
						name = p[0];
						value = p[1];
						this.name.add(name);
						this.value.add(value);
						//replace in the description
						this.description = this.description.replace("_" + name + "_", value);
					}
				}
			}
		}
		//replace br
		this.description = this.description.replace("_br_", "<br>");
		//cut the description
		if (this.description.length() > 30) {
			// Descriptions over 30 characters keep their first 30 plus "...", so a 40-character
			// one becomes 33 characters before <br> is replaced.
			this.short_description = this.description.substring(0, 30) + "...";
		} else {
			this.short_description = this.description;
		}
		this.short_description = this.short_description.replace("<br>", " ");
		//setup the color of the description
		this.setup_isnew();
	}

	public void setup_isnew() {
		if (this.is_new.equals("true") == true) {
			//notification marked as new
			this.display_description_color = res.getColor(R.color.RedColor);
		} else {
			//notification readed
			this.display_description_color = res.getColor(R.color.TitleTextColor);
		}
	}
}
