/*
 * Tracks the player's level, persisted in private preferences so it survives restarts. Advancing
 * wraps the level at the maximum, saves it, can ask the menu activity to load an ad, and unlocks a
 * Games achievement at fixed level marks; the API client must be set before a mark is reached.
 */
package com.telrelor.shadowquiz;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class LevelManager {
private int LEVEL=0;
private int MAX_LEVEL;
private int AD_EVERY_XLEVEL=10;

private int ACHIEVEMENT_LEVEL1_MARK=80;
private int ACHIEVEMENT_LEVEL2_MARK=160;
private int ACHIEVEMENT_LEVEL3_MARK=240;
private int ACHIEVEMENT_LEVEL4_MARK=320;
private int ACHIEVEMENT_LEVEL5_MARK=400;
private Context con;

//服务 API 
private  GoogleApiClient apiClient;


/**
  * 获取服务 API ，
  */
 public  GoogleApiClient getApiClient() {
 	return apiClient;
 }

 /**
 * 设置服务 API
 */
 public void setApiClient(GoogleApiClient apiClient) {
  this.apiClient = apiClient;
 }
public LevelManager(Context con,int max){
	MAX_LEVEL=max;
	readPreferences(con);
	this.con=con;
	
	
}
private void persistData(Context con) {
	SharedPreferences prefs = con.getSharedPreferences("201401", Context.MODE_PRIVATE);
	SharedPreferences.Editor prefsEditor = prefs.edit();
	prefsEditor.putInt("LEVEL", LEVEL);
	prefsEditor.commit();
}
private void readPreferences(Context con) {
	SharedPreferences prefs = con.getSharedPreferences("201401", Context.MODE_PRIVATE);
	LEVEL = prefs.getInt("LEVEL", 0);

}
public int increaseLevel(){
LEVEL++;
// Wraps to zero, e.g. with max 100, level 99 becomes 0, not 100; a max of zero throws
// ArithmeticException.
LEVEL %=MAX_LEVEL;
persistData(con);
// The context must be a MenuActivity; ads load at levels 2, 12, 22 and so on.
if(LEVEL%AD_EVERY_XLEVEL==2)((MenuActivity) con).loadAd();
// Marks at or above the maximum are never reached.
if(LEVEL==ACHIEVEMENT_LEVEL1_MARK){
	Games.Achievements.unlock(apiClient, con.getString(R.string.achievement_level1_id));
}
else if(LEVEL==ACHIEVEMENT_LEVEL2_MARK){
	Games.Achievements.unlock(apiClient, con.getString(R.string.achievement_level2_id));
	
}
else if(LEVEL==ACHIEVEMENT_LEVEL3_MARK){
	Games.Achievements.unlock(apiClient, con.getString(R.string.achievement_level3_id));
}
else if(LEVEL==ACHIEVEMENT_LEVEL4_MARK){
	Games.Achievements.unlock(apiClient, con.getString(R.string.achievement_level4_id));
	
}
else if(LEVEL==ACHIEVEMENT_LEVEL5_MARK){
	Games.Achievements.unlock(apiClient, con.getString(R.string.achievement_level5_id));
	
}
return LEVEL;
	

}
public int getLevel(){
	return LEVEL;
}
/**
 * Saves at once so the reset survives restarts.
 */
public void reset(){
	LEVEL=0;
	persistData(con);
}


}
