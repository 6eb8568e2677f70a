/*
 * Turns the ExperienceWeatherModel records passed in the DATAS_KEY extra into rows of a weather
 * list. onCreate starts a background thread that builds one WeatherModel per record, using regular
 * expressions to pull a temperature and a weather type out of the free-text content. The thread
 * appends each row to weatherModels and, when done, sends a message to handler. The handler then
 * binds the list through CommonAdapter on the main thread and stops the refresh indicator.
 * weatherModels is shared state: the thread fills it, and it is read only after that message
 * arrives.
 */
package com.quavoro.qyngcom.ui.experiment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.WeatherEnum;
import com.quavoro.qyngcom.bean.experiment.ExperienceWeatherModel;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.MyTimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherListActivity extends ToolBarActivity {
    public final static String DATAS_KEY = "datas_key";
    private ListView listview;

    CommonAdapter<WeatherModel> weatherAdapter;
    List<WeatherModel> weatherModels = new ArrayList<>();
    ArrayList<ExperienceWeatherModel> experienceWeatherModels;
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < experienceWeatherModels.size(); i++) {
                ExperienceWeatherModel experienceWeatherModel = experienceWeatherModels.get(i);
                WeatherModel weatherModel = new WeatherModel();
                // The time is formatted day first, e.g. "05 03月", so the adapter can enlarge its
                // first two characters.
                weatherModel.setTime(MyTimeUtils.toString(experienceWeatherModel.getCreateTime(), "dd MM月"));
                weatherModel.setCith(experienceWeatherModel.getCity());
                String content = experienceWeatherModel.getContent();

                //从字符串中匹配出摄氏度
                Pattern p = Pattern.compile("(-{1}[0-9]{1,}℃)|([0-9]{1,}℃)");
                // Takes the first integer followed by ℃, with an optional leading minus, stores it
                // as temp and removes that text from content. For example, "晴 -5℃" gives temp
                // "-5℃" and leaves "晴 " as the content.
                Matcher m = p.matcher(content);
                if (m.find()) {
                    String temp = m.group(0);
                    content = content.replace(temp, "");
                    weatherModel.setTemp(temp);
                }
                //从字符串中匹配出天气
                String regEx = "[晴雪雹雨雾霾云阴]";
                // The first character from this set becomes the weather type via
                // WeatherEnum.valueOf, so WeatherEnum needs a constant named by each of them. A
                // text such as "雨加雪" first matches 雨, and the second pattern then overrides it.
                Pattern p2 = Pattern.compile(regEx);
                Matcher m2 = p2.matcher(content);
                if (m2.find()) {
                    weatherModel.setWeatherEnum(WeatherEnum.valueOf(m2.group(0)));
                    //再匹配“雨加雪”
                    String regEx2 = "雨雪|雪雨|雨加雪|雪加雨";
                    Pattern p3 = Pattern.compile(regEx2);
                    Matcher m3 = p3.matcher(content);
                    if (m3.find()) {
                        weatherModel.setWeatherEnum(WeatherEnum.雨加雪);
                    }
                }
                // The detail keeps the content with only the temperature removed; a record with no
                // match leaves temp and weatherEnum null.
                weatherModel.setDetail(content);
                weatherModels.add(weatherModel);
            }
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    });

    /**
     * Created while the activity is constructed on the main thread, so its messages run there. It
     * ignores msg.what and simply shows the finished list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setWeatherAdapter(weatherModels);
            setRefreshing(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_list);

        initView();
        Bundle data = getIntent().getExtras();
        experienceWeatherModels = (ArrayList<ExperienceWeatherModel>) data.getSerializable(DATAS_KEY);
        thread.start();
        setRefreshing(true);

    }

    private void setWeatherAdapter(List<WeatherModel> weatherModels) {
        weatherAdapter = new CommonAdapter<WeatherModel>(this, weatherModels, R.layout.adapter_exp_weather) {
            @Override
            public void convert(ViewHolder holder, final WeatherModel weatherModel) {
                SpannableString msp = new SpannableString(weatherModel.getTime());
                // AbsoluteSizeSpan(18, true) sets the first two characters, the day, to 18dp.
                msp.setSpan(new AbsoluteSizeSpan(18, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.setText(R.id.tv_detail, weatherModel.getDetail())
                        .setText(R.id.tv_city, weatherModel.getCith())
                        .setText(R.id.tv_temp, weatherModel.getTemp());
                TextView tv_time = (TextView) holder.getView(R.id.tv_time);
                tv_time.setText(msp);

                WeatherEnum clientEnum = weatherModel.getWeatherEnum();
                // Rows whose text matched no weather character get no icon set.
                if (clientEnum != null) {
                    holder.setImageResource(R.id.img_weather, clientEnum.getIcon());
                }
            }
        };
        listview.setAdapter(weatherAdapter);
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
    }

    /**
     * One display row, filled by the background thread and read by the adapter's convert.
     */
    public class WeatherModel {
        String cith;
        String time;
        WeatherEnum weatherEnum;
        String temp;
        String detail;

        public String getCith() {
            return cith;
        }

        public void setCith(String cith) {
            this.cith = cith;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public WeatherEnum getWeatherEnum() {
            return weatherEnum;
        }

        public void setWeatherEnum(WeatherEnum weatherEnum) {
            this.weatherEnum = weatherEnum;
        }

        public String getTemp() {
            return temp;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
