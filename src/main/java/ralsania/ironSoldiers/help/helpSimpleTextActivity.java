package ralsania.ironSoldiers.help;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;

public class helpSimpleTextActivity extends Activity {

	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);	   
       setContentView(R.layout.help_simple_text);
       
       dataManager mDataManager = dataManager.getInstance(this);
       
       
       //Titre de la page
       TextView titleTxt = (TextView)findViewById(R.id.title_txt);
       titleTxt.setText(getString(mDataManager.idString_title));
       titleTxt.setTypeface(mDataManager.titleFont);
       
       
       //on teste ici la présence de liens. s'il y en a, on les transforme en balise <a>
       String text =  getString(mDataManager.idString_text);
       // Each pass replaces the first [link]...[/link] pair. The loop ends when no [link] remains,
       // or when no closing tag is found.
       while (text.indexOf("[link]") != -1) {
    	   int debut = text.indexOf("[link]");
    	   int fin = text.indexOf("[/link]");
    	   if (debut == -1 || fin == -1) break;
    	   String lien = text.substring(debut+6, fin);
    	   
    	   // The offsets 6 and 7 are the lengths of "[link]" and "[/link]", so the inner text is
    	   // copied and both tags are dropped.
    	   text = text.substring(0, debut)+"<a href=\"http://"+lien+"\">"+lien+"</a>"+text.substring(fin+7);
       }
       
       
       text = text.replace("[br]", "<br>");
       text = text.replace("[b]", "<b>");
       text = text.replace("[/b]", "</b>");
       
       TextView tv = (TextView)findViewById(R.id.tv_text);
       tv.setTypeface(mDataManager.textFont);
       tv.setText(Html.fromHtml(text));
       tv.setMovementMethod(LinkMovementMethod.getInstance()); 
	}
}
