/*
 * Downloads a JSON array of tips from a URL held in a string resource, then shows the first three
 * in an auto-cycling slider and all of them in a vertical list. onCreate calls consultaPrincipal,
 * which checks connectivity and starts JsonTask. The task shows a dialog, downloads and parses on
 * a background thread into its own list, and then, on the main thread, closes the dialog, stores
 * the list in the GlobalVar singleton and calls begin. begin and startRv read the list back from
 * GlobalVar, so it must be stored before they run.
 */
package dfj.developer.serviceauto;

import android.app.Dialog;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import dfj.developer.serviceauto.Adapters.SliderAdapterExample;
import dfj.developer.serviceauto.Adapters.TipsAdapter;
import dfj.developer.serviceauto.LibsClass.Animaciones;
import dfj.developer.serviceauto.LibsClass.Functions;
import dfj.developer.serviceauto.LibsClass.GlobalVar;
import dfj.developer.serviceauto.Objects.Tips;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private GlobalVar gv = GlobalVar.getInstance();
    private Animaciones animaciones = Animaciones.getInstance();
    private Functions functions = Functions.getInstance();

    private JsonTask jsonTask;
    private RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // rv is bound before the download starts, so startRv always finds it set.
        rv = findViewById(R.id.rv_main);

        consultaPrincipal();
    }

    public void consultaPrincipal(){
        // link
        String link = getResources().getString(R.string.data_principal);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, so the null check must come
        // before isConnected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if(isConnected){
            /* =====================================================
                    EJECUTAR PROCESO
            ===================================================== */
            jsonTask = new JsonTask();
            // execute runs onPreExecute on the UI thread at once, then doInBackground off it with
            // link as params[0].
            jsonTask.execute(link);
            Log.i("link", "Begin link=" + link);
        }else{
            // Offline, only this message is shown; nothing retries the request later.
            functions.print("NINGUNA CONEXIÓN DETECTADA", this);
        }
    }

    public void begin(){

        // the slider shows only the first three entries
        List<Tips> list = new ArrayList<>();
        // For five entries the loop adds indices 0, 1 and 2; with fewer than three entries the
        // slider gets all of them.
        for (int i = 0; i < gv.getList_data_principal().size(); i++) {
            if(i<3)
            list.add(gv.getList_data_principal().get(i));
        }
        // ====
        SliderView sliderView = findViewById(R.id.slider_home);

        SliderAdapterExample adapter = new SliderAdapterExample(this, list);
        sliderView.setSliderAdapter(adapter);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        // Each slide stays on screen for ten seconds before the auto cycle moves on.
        sliderView.setScrollTimeInSec(10);
        sliderView.startAutoCycle();


        // recycler view
        startRv(gv.getList_data_principal());

    }

    public void startRv(List<Tips> list){
        // The RecyclerView's own size does not depend on its adapter contents, which lets it skip
        // relayouts when items change.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));

        TipsAdapter rtvAdapter = new TipsAdapter(list, this);
        rv.setAdapter(rtvAdapter);
    }

    private class JsonTask extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute and cancelled in onPostExecute; the list is filled off the UI
         * thread and read on it only after doInBackground has returned.
         */
        Dialog dialog;
        List<Tips> list_data_principal = new ArrayList<>();

        protected void onPreExecute() {
            super.onPreExecute();
            dialog = functions.startDialog(MainActivity.this);
        }

        protected String doInBackground(String... params) {

            HttpURLConnection connection = null;
            BufferedReader reader = null;
            String respuesta = null;
            try {
                URL url = new URL(params[0]);// link
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));
                String line = "";
                StringBuffer buffer = new StringBuffer();
                // After each line, the parse is retried on everything read so far. While the array
                // is incomplete, the JSONArray constructor throws, and the exception is only
                // logged. Each complete parse starts the list afresh.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                    try{
                        JSONArray jsonArray = new JSONArray(buffer.toString());
                        list_data_principal.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            // getString throws when a key is missing, which ends the current pass
                            // partway; the list then holds only the elements parsed before the bad
                            // one.
                            String id = obj.getString("id");
                            String title = obj.getString("title");
                            String content = obj.getString("content");
                            String image = obj.getString("image");
                            String creation_date = obj.getString("creation_date");
                            String status = obj.getString("status");
                            // Constructor order is id, title, content, image, creation date,
                            // status.
                            Tips tips = new Tips(id, title, content, image, creation_date, status);
                            list_data_principal.add(tips);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // The raw text is returned, but onPostExecute decides on success by the list size,
                // not by this string.
                respuesta = buffer.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Null when the URL was malformed or reading failed.
            return respuesta;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.cancel();

            // An empty list covers a failed request, a body that never parsed and an empty array,
            // and all three show the same server-error message.
            if(list_data_principal.size()>0){
                // Stored before begin, since begin reads the list from GlobalVar and not from the
                // task.
                gv.setList_data_principal(list_data_principal);
                begin();
            }else{
                functions.print("Error de servidor", MainActivity.this);
            }
        }
    }

}
