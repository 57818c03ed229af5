/*
 * Shows each map's "letter" value in upper case in a grid cell inflated from letter_row_grid,
 * reusing recycled cells. The adapter keeps the caller's list reference, so getCount and getView
 * always reflect that list's current contents.
 */
package game.puzzle;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrefen.bilmece.puzzlee.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LetterAdapter extends BaseAdapter{
 
        private Activity activity;
        protected ArrayList<HashMap<String, String>> items;
        Context context;
        /**
         * Each adapter keeps its own activity's inflater.
         */
        private LayoutInflater inflater=null;
     
         public LetterAdapter(Activity a, ArrayList<HashMap<String, String>> items) {
         	
                activity = a;
                this.items = items;
                // set the context to this
                context = a;
                
                inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                
        }
 
        public int getCount() {
                return items.size();
        }
 
        /**
         * Returns the position boxed rather than the map, so callers that need the data read items
         * themselves.
         */
        public Object getItem(int position) {
                return position;
        }
 
        public long getItemId(int position) {
                return position;
        }
        
        public View getView(final int position, View convertView, ViewGroup parent) {
                View view=convertView;

                // A new cell is inflated only when none is recycled; the text is set on every
                // call, so a reused cell never keeps a stale letter.
                if (convertView==null)
                         view = inflater.inflate(R.layout.letter_row_grid, null);
                TextView letterButton=view.findViewById(R.id.letterButton);
                
                HashMap<String, String> item = items.get(position);
                // Each map needs a non-null "letter" entry, or toUpperCase throws. The default
                // locale applies, so under a Turkish locale "i" becomes a dotted capital I.
                letterButton.setText(item.get("letter").toUpperCase());
                
                return view;
        }
}
