/*
 * Shows a grid of bill-payment categories and opens BBPSMainActivity with an "operatorid" extra
 * naming the category the user taps. onCreate fills itemlist in a fixed order and hands it to
 * MyAdapter, which draws one row_bbpsoperators cell per Item. The click listener maps the tapped
 * position back to a category string by that same order, so the list and the switch must stay
 * aligned. The options menu opens BBPSTransList, and the toolbar up arrow closes the screen.
 */
package com.CyroDor.BBPS;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.CyroDor.R;

import java.util.ArrayList;

public class BBPSServiceSelect extends AppCompatActivity {
    GridView simpleList;
    /**
     * Backing list for the grid; its index order is what the click switch depends on, so adding,
     * removing or reordering an entry here must be mirrored in the switch cases.
     */
    ArrayList<Item> itemlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbpsservice_select);


        // getSupportActionBar() is dereferenced directly, so the activity's theme must provide an
        // action bar or this line throws NullPointerException.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Select Service");

        simpleList = (GridView) findViewById(R.id.grid);
        // Each Item pairs the label shown under a cell with a drawable resource id; the Cable TV
        // entry further down reuses the broadband drawable.
        itemlist.add(new Item("Electricity", R.drawable.electricity));
        itemlist.add(new Item("Piped Gas", R.drawable.pipegas));
        itemlist.add(new Item("Water", R.drawable.water));
        itemlist.add(new Item("BroadBand", R.drawable.braodbandbbps));
        itemlist.add(new Item("LandLine", R.drawable.landline));
        itemlist.add(new Item("Loan", R.drawable.loanbbps));
        itemlist.add(new Item("FasTag", R.drawable.fastag));
        itemlist.add(new Item("LPG Booking", R.drawable.gas));
        itemlist.add(new Item("Insurance", R.drawable.insurance));
        itemlist.add(new Item("Cable TV", R.drawable.braodbandbbps));
        itemlist.add(new Item("Housing Society", R.drawable.housing));
        itemlist.add(new Item("Municipal", R.drawable.municipal));
        itemlist.add(new Item("Subscription", R.drawable.subscription));
        itemlist.add(new Item("Education", R.drawable.education));
        // The adapter receives this same list object, and R.layout.row_bbpsoperators here reaches
        // only the ArrayAdapter superclass, since getView inflates that layout by name itself.
        MyAdapter adapter = new MyAdapter(BBPSServiceSelect.this, R.layout.row_bbpsoperators, itemlist);
        simpleList.setAdapter(adapter);

        // The switch matches the clicked position to the order of the adds above. The string sent
        // is not always the grid label: position 1, labelled "Piped Gas", sends "Gas", and
        // position 7, labelled "LPG Booking", sends "LPG Gas". A position outside 0 to 13 matches
        // no case and starts nothing.
        simpleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        startActivity(new Intent(BBPSServiceSelect.this,BBPSMainActivity.class).putExtra("operatorid","Electricity"));
                        break;
                    case 1:
                        startActivity(new Intent(BBPSServiceSelect.this,BBPSMainActivity.class).putExtra("operatorid","Gas"));
                        break;
                    case 2:
                        startActivity(new Intent(BBPSServiceSelect.this,BBPSMainActivity.class).putExtra("operatorid","Water"));
                        break;
                    case 3:
                        startActivity(new Intent(BBPSServiceSelect.this,BBPSMainActivity.class).putExtra("operatorid","Broadband Postpaid"));
                        break;
                    case 4:
                        startActivity(new Intent(BBPSServiceSelect.this,BBPSMainActivity.class).putExtra("operatorid","Landline Postpaid"));
                        break;
                    case 5:
                        startActivity(new Intent(BBPSServiceSelect.this,BBPSMainActivity.class).putExtra("operatorid","Loan Repayment"));
                        break;
                    case 6:
                        startActivity(new Intent(BBPSServiceSelect.this,BBPSMainActivity.class).putExtra("operatorid","Fastag"));
                        break;
                    case 7:
                        startActivity(new Intent(BBPSServiceSelect.this,BBPSMainActivity.class).putExtra("operatorid","LPG Gas"));
                        break;
                    case 8:
                        startActivity(new Intent(BBPSServiceSelect.this,BBPSMainActivity.class).putExtra("operatorid","Insurance"));
                        break;
                    case 9:
                        startActivity(new Intent(BBPSServiceSelect.this,BBPSMainActivity.class).putExtra("operatorid","Cable TV"));
                        break;
                    case 10:
                        startActivity(new Intent(BBPSServiceSelect.this,BBPSMainActivity.class).putExtra("operatorid","Housing Society"));
                        break;
                    case 11:
                        startActivity(new Intent(BBPSServiceSelect.this,BBPSMainActivity.class).putExtra("operatorid","Municipal"));
                        break;
                    case 12:
                        startActivity(new Intent(BBPSServiceSelect.this,BBPSMainActivity.class).putExtra("operatorid","Subscription"));
                        break;
                    case 13:
                        startActivity(new Intent(BBPSServiceSelect.this,BBPSMainActivity.class).putExtra("operatorid","Education"));
                        break;

                }
            }
        });
    }

    /**
     * Inflates menu_home into the action bar; returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);

        return true;
    }

    /**
     * The withhist item opens BBPSTransList and android.R.id.home, the up arrow enabled in
     * onCreate, finishes this screen; both return true to mark the event handled, while any other
     * id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.withhist:
                startActivity(new Intent(getApplicationContext(), BBPSTransList.class));

                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Inner, non-static holder for one grid cell: a display name and a drawable resource id, both
     * set once in the constructor and only read afterwards.
     */
    public class Item {
        String ItemListName;
        int ItemListImage;

        public Item(String name, int image) {
            this.ItemListImage = image;
            this.ItemListName = name;

        }

        public String getitemName() {
            return ItemListName;
        }

        public int getitemImage() {
            return ItemListImage;
        }
    }


    /**
     * Raw-typed ArrayAdapter that builds each cell itself from an Item instead of using the base
     * class's text binding.
     */
    public class MyAdapter extends ArrayAdapter {
        ArrayList<Item> ItemList = new ArrayList<>();

        /**
         * The same list is handed to the superclass, which answers getCount, and kept in ItemList,
         * which getView reads, so both always see the same 14 entries.
         */
        public MyAdapter(Context context, int textViewResourceId, ArrayList objects) {
            super(context, textViewResourceId, objects);
            this.ItemList = objects;
        }

        /**
         * Delegates unchanged to ArrayAdapter, which reports the size of the list passed to the
         * constructor, 14 for the list built in onCreate.
         */
        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.row_bbpsoperators, null);
            TextView Name = (TextView) v.findViewById(R.id.textlable);
            ImageView Image = (ImageView) v.findViewById(R.id.image);
            Name.setText(ItemList.get(position).getitemName());
            Image.setImageResource(ItemList.get(position).getitemImage());
            return v;
        }
    }
}
