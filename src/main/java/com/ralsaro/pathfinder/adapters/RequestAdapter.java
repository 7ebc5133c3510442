/*
 * Lists pending study-buddy requests, one row per BibleVerse entry, each with an accept icon and a
 * decline icon. A tap posts the decision through sendRequestAction, removes the entry from the
 * shared list, refreshes the list and writes the new size into the tv_requestcount view. That view
 * is found from the root of the parent view. The removal happens locally right away whatever the
 * server replies; the reply, or a failure notice, only appears as a toast.
 */
package com.ralsaro.pathfinder.adapters;

import cz.msebera.android.httpclient.Header;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.UserSession;
import com.ralsaro.pathfinder.data.BibleVerse;

import java.util.ArrayList;

public class RequestAdapter extends BaseAdapter{

    ArrayList<BibleVerse> requests;

    Context context;

    public RequestAdapter(Context context, ArrayList<BibleVerse> requests){

        this.requests = requests;
        this.context = context;

    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected();
    }

    /**
     * Posts action "requestaction" with the request id, the session user id and the action code to
     * checkauth.php. The two callers pass "2" for accept and "1" for decline. With no network
     * nothing is sent and only a toast is shown.
     */
    void sendRequestAction(String requestId, String action){

        if (isNetworkAvailable()){

            AsyncHttpClient client = new AsyncHttpClient();
            // AsyncHttpClient timeouts are in milliseconds, so 800000 allows 800 seconds, over
            // thirteen minutes.
            client.setTimeout(800000);

            RequestParams params = new RequestParams();
            params.put("action", "requestaction");
            params.put("pkrequestid", requestId);
            params.put("fkuserid", UserSession.userId);
            params.put("updaterequest", action);

            client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseBody) {


                    // The raw response body is shown as the message; concatenating with "" turns a
                    // null body into the text "null".
                    Toast.makeText(context, "" + responseBody, Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

                    Toast.makeText(context, ConnectionAlerts.sendFailedMessage, Toast.LENGTH_SHORT).show();
                }
            });

        }else{

            Toast.makeText(context, "No Internet Connection" , Toast.LENGTH_SHORT).show();
        }



    }

    @Override
    public int getCount() {
        return requests.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the BibleVerse stored there.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // A fresh row is inflated on every call; the recycled convertView passed in is never
        // reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.single_request, parent, false);
        TextView requestText = (TextView)convertView.findViewById(R.id.tv_request_name);
        ImageView yesButton = (ImageView)convertView.findViewById(R.id.iv_yes);
        ImageView notButton = (ImageView)convertView.findViewById(R.id.iv_not);

        requestText.setText("ADD "+requests.get(position).getBuddyName() + " AS AN AWESOME STUDY BUDDY");

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request id must be read before remove(position), since after removal that
                // index points at the next entry or past the end.
                sendRequestAction(requests.get(position).getRequestId(), "2");
                requests.remove(position);
                notifyDataSetChanged();

                // The counter view is looked up from the root of the parent's hierarchy, so it
                // must live in the same window as this list.
                TextView tvRequestCount = (TextView)parent.getRootView().findViewById(R.id.tv_requestcount);
                notifyDataSetChanged();

                tvRequestCount.setText(requests.size() + "");

            }
        });

        notButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Decline follows the same order as accept: send code "1", remove the entry,
                // refresh, then update the count.
                sendRequestAction(requests.get(position).getRequestId(), "1");

                requests.remove(position);
                TextView tvRequestCount = (TextView)parent.getRootView().findViewById(R.id.tv_requestcount);
                notifyDataSetChanged();

                tvRequestCount.setText(requests.size() + "");

            }
        });


        return convertView;

    }
}
