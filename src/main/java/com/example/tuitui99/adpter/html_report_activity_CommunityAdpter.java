/*
 * Supplies community-name suggestions for an autocomplete field from the local ff_community table.
 * Results are filtered by the typed prefix, within the zone stored in
 * html_report_activity.PostDate and the given city. runQueryOnBackgroundThread builds the cursor,
 * newView and bindView fill one-line dropdown rows from the column at columnIndex, and
 * convertToString gives the text placed in the field when a suggestion is chosen. The database is
 * opened from dbHelper on the first query.
 */
package com.example.tuitui99.adpter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.html_report_activity;

public class html_report_activity_CommunityAdpter extends CursorAdapter{
	int typeID;
    private SQLiteDatabase db;
    SqlInterface dbHelper;
    String city;
    /**
     * Read for both the row text and the chosen value, so it must index the community name in the
     * query's result columns.
     */
    private int columnIndex;
    public html_report_activity_CommunityAdpter(Context context, Cursor c,int columnIndex,SqlInterface dbhelper,int typeid,String city) {
            super(context, c);
            this.columnIndex = columnIndex;
            this.dbHelper=dbhelper;
            this.typeID=typeid;
            this.city=city;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) 
    {
            ((TextView) view).setText(cursor.getString(columnIndex));
    }

    /**
     * Returning the same column as the row means the field receives exactly the text shown in the
     * dropdown.
     */
    @Override
    public String convertToString(Cursor cursor) 
    {
            return cursor.getString(columnIndex);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) 
    {
            // Inflated with parent so its layout params are resolved, but not attached; the
            // dropdown list attaches the returned row itself.
            final TextView view = (TextView) LayoutInflater.from(context).inflate(
                            android.R.layout.simple_dropdown_item_1line, parent, false);
            view.setText(cursor.getString(columnIndex));
            return view;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) 
    {
    	Cursor c=null;
            // A null constraint yields a null cursor, which shows no suggestions.
            if (constraint!=null) 
            {

            	// Zone is concatenated into the SQL, so PostDate must hold a "Zone" value that
            	// reads as valid SQL, or the query fails.
            	String zoneIDStr=html_report_activity.PostDate.get("Zone");
            	String streetIDStr=html_report_activity.PostDate.get("Street");
            	// the typed text is bound as a parameter instead of being spliced into the SQL
            	String likeArg=constraint.toString()+"%";
            	String[] args=new String[]{likeArg,likeArg,likeArg};
            	String SqlS="";	
            	if(streetIDStr!=""&&streetIDStr!="0")
            		SqlS="SELECT * from ff_community WHERE Zone="+zoneIDStr+" and City="+city+" AND (PinYin like ? or Community like ? or ShouZiMu like ?) limit 10";
            	else
            		SqlS="SELECT * from ff_community WHERE Zone="+zoneIDStr+" and City="+city+" AND (PinYin like ? or Community like ? or ShouZiMu like ?) limit 10";		

                // Opens the database if it has not been opened yet or was closed since the last
                // query.
                if (db==null||!db.isOpen())
                        db = dbHelper.getWritableDatabase();
                 c= db.rawQuery(SqlS, args);

            }
            return c;
    }

}
