/*
 * Builds a list row that shows one tactic as two stacked bars. The upper bar shows the "if" label
 * with the condition text, and the lower, narrower bar shows the "do" label with the action text.
 * The constructor creates the empty views. setup() copies mTactic's display strings into them, so
 * mTactic must be assigned before setup() is called.
 */
package ralsania.ironSoldiers.artificialintelligence;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.tactic;

public class tacticLayout extends LinearLayout 
{
	private TextView condition_list;
	private TextView action_list;
	
	private dataManager mDataManager= dataManager.getInstance();
	/**
	 * Read by setup(), which takes its condition_list_display and action_list_display; left null
	 * until the caller assigns it.
	 */
	public tactic mTactic;
	
    public tacticLayout(Context context)
    {
        super(context);
        
        this.setOrientation(VERTICAL);
        this.setPadding(0, 10, 0, 10);
        // Right gravity pushes the narrower action bar to the right edge of the row.
        this.setGravity(Gravity.RIGHT);

        
        
        LinearLayout partie0 = new LinearLayout(context);
        partie0.setPadding(0, 0, 0, 0);
        partie0.setOrientation(HORIZONTAL);
        partie0.setBackgroundResource(R.drawable.tactic_background);
        
        //La partie0
        TextView condition_title= new TextView(context);
        condition_title.setWidth(40);
        condition_title.setGravity(Gravity.CENTER_HORIZONTAL);
    	condition_title.setTextAppearance(context, R.style.TextViewTitle);
    	condition_title.setText(this.getResources().getString(R.string.if_text));
		condition_title.setTypeface(mDataManager.textFont);
        partie0.addView(condition_title);
        
    	condition_list = new TextView(context);
		condition_list.setSingleLine(false);
		condition_list.setTextSize(20);
        condition_list.setGravity(Gravity.LEFT);
		condition_list.setText("");
		condition_list.setTypeface(mDataManager.textFont);
		partie0.addView(condition_list);
        
        this.addView(partie0);
        
        
        LinearLayout partie1 = new LinearLayout(context);
        // The action bar takes 260/320 of the screen width, for example 390 px on a 480 px wide
        // screen.
        partie1.setLayoutParams(new LayoutParams( mDataManager.screenWidth*260/320, LayoutParams.WRAP_CONTENT,0.0f) );
        partie1.setOrientation(HORIZONTAL);
        partie1.setBackgroundResource(R.drawable.tactic_background2);
        
        //La partie1
        TextView action_title= new TextView(context);
        action_title.setGravity(Gravity.CENTER_HORIZONTAL);
    	action_title.setTextAppearance(context, R.style.TextViewTitle);
    	action_title.layout(10, 0, 0, 0);
    	action_title.setText(this.getResources().getString(R.string.do_text));
		action_title.setTypeface(mDataManager.textFont);
        partie1.addView(action_title);
        
        action_list = new TextView(context);
        action_list.setLayoutParams(new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,0.0f) );
        action_list.setSingleLine(false);
        action_list.setTextSize(20);
        action_list.setGravity(Gravity.RIGHT);
		action_list.setText("");
		action_list.layout(0, 0, 0, 10);
		action_list.setTypeface(mDataManager.textFont);
		partie1.addView(action_list);
        
        this.addView(partie1);
        
    }
    
    /**
     * Fills the two text views from mTactic. It throws if mTactic has not been set.
     */
    public void setup()
    {
    	condition_list.setText(mTactic.condition_list_display);
    	action_list.setText(mTactic.action_list_display);
    	
    }
    
}
