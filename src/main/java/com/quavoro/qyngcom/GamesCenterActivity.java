package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavoro.qyngcom.ui.com.ToolBarActivity;

/**
 * 功能:游戏中心。疯狂识草按杂草类型（1 小麦田、2 玉米田、3 水稻田、4 免耕田）开局，疯狂答题打开答题网页。
 */
public class GamesCenterActivity extends ToolBarActivity implements AdapterView.OnItemClickListener {
    private static final String[] GAMES = {"疯狂识草·小麦田杂草", "疯狂识草·玉米田杂草", "疯狂识草·水稻田杂草",
            "疯狂识草·免耕田杂草", "疯狂答题"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamescenter);
        ListView lvGames = (ListView) findViewById(R.id.lv_games);
        lvGames.setAdapter(new ArrayAdapter<>(this, R.layout.item_games_center, R.id.tv_game, GAMES));
        lvGames.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        if (position < GAMES.length - 1) {
            intent = new Intent(this, GameCrazyGrassActivity.class);
            intent.putExtra("weedTypeId", String.valueOf(position + 1));
        } else {
            intent = new Intent(this, WebGameActivity.class);
            intent.putExtra("TYPE", "TEXT");
        }
        startActivity(intent);
    }
}
