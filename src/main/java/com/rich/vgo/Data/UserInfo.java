/*
 * Holds one user's profile, filled from a server result map and read by the rest of the app
 * through getters. Numeric fields other than emotion are stored as doubles, and their getters
 * round them to an int; string fields default to empty. Each set of the last-login time is also
 * written to shared storage under the key "lastlogin", and that copy is read back when the value
 * in memory is missing. The static getHead_Type turns stored head image paths into full URLs, and
 * the other data classes here call it too.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;

import java.io.Serializable;
import java.text.DecimalFormat;

public class UserInfo extends ParentData implements Serializable,Cloneable{
@Override
protected UserInfo clone() throws CloneNotSupportedException {
	return (UserInfo) super.clone();
}
/**
 * Returns a field-by-field copy made by Object.clone. If cloning fails, the stack trace is printed
 * and a new default UserInfo is returned instead, so the result is never null.
 */
public UserInfo getClone(){
	UserInfo info = null;
	try {
		info = clone();
	} catch (CloneNotSupportedException e) {
		e.printStackTrace();
		info = new UserInfo();
	}
	return info;
}
	double loginId;

	public int getLoginId() {
		// DecimalFormat("0") rounds half-even to a whole number, so 41.5 gives 42 and 40.5 gives
		// 40. A value outside the int range makes parseInt throw NumberFormatException. The other
		// rounding getters use the same conversion.
		return Integer.parseInt(new DecimalFormat("0").format(loginId));
	}

	public void setLoginId(double loginId) {
		this.loginId = loginId;
	}
	double lastLogin;
	String identity;
	/**
	 * When the rounded value is below 1 (never set, or zero), it falls back in two steps. First it
	 * uses the copy that setLastLogin keeps in shared storage, truncated to int. If that is also
	 * below 1, it uses the current time in epoch seconds.
	 */
	public int getLastLogin() {
		int value = Integer.parseInt(new DecimalFormat("0").format(lastLogin));
		if(value < 1){
			try{
				// A missing or unparsable stored value throws here. The exception is only logged,
				// and value stays below 1, so the clock fallback below applies.
				double tem = Double.valueOf(Common.getShare("lastlogin"));
				value = (int)tem;
			}catch(Exception e){
				LogTool.ex(e);
			}
		}
		if(value<1){
			value = (int) (System.currentTimeMillis()/1000);
		}
		return value;
	}
	
	
	
	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getExtaddress() {
		return extaddress;
	}

	public void setExtaddress(String extaddress) {
		this.extaddress = extaddress;
	}
	String extaddress;
	public void setLastLogin(double lastLogin) {
		this.lastLogin = lastLogin;
		// The value is stored as the double's string form, e.g. "1.7E9" for 1700000000.0, which
		// Double.valueOf in getLastLogin parses back to the same number.
		Common.putShare("lastlogin", lastLogin+"");
	}
	double isCare;
	public int getIsCare() {
		return Integer.parseInt(new DecimalFormat("0").format(isCare));
	}

	public void setIsCare(int isCare) {
		this.isCare = isCare;
	}
	double accessCount;
	public int getAccessCount() {
		return Integer.parseInt(new DecimalFormat("0").format(accessCount));
	}

	public void setAccessCount(double accessCount) {
		this.accessCount = accessCount;
	}
	double careCount;
	public int getCareCount() {
		return Integer.parseInt(new DecimalFormat("0").format(careCount));
	}

	public void setCareCount(double careCount) {
		this.careCount = careCount;
	}
	double caredCount;
	public int getCaredCount() {
		return Integer.parseInt(new DecimalFormat("0").format(caredCount));
	}

	public void setCaredCount(double caredCount) {
		this.caredCount = caredCount;
	}

	String account = "";
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	String cellphone = "";
	
	double comId;
	public int getComId() {
		return Integer.parseInt(new DecimalFormat("0").format(comId));
	}

	public void setComId(int comId) {
		this.comId = comId;
	}

	double userId;
	public int getUserId(){
		return Integer.parseInt(new DecimalFormat("0").format(userId));
	}
	public void setUserId(int userId){
		this.userId = userId;
		if(this == Datas.getUserinfo()){
		}
	}
	
	String comName = "";
	String departName = "";
	String title = "";
	String nickName = "";
	String realName = "";
	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNickname(){
		return nickName;
	}
	public void setNickname(String nickname){
		this.nickName = nickname;
	}
	public String getRealName(){
		// A null or empty real name falls back to the nickname.
		return (realName==null||realName.equals(""))?getNickname():realName;
	}
	public void setRealName(String realName){
		this.realName = realName;
	}
	String head="";
	public String getHead(){
		return head;
	}
	public void setHead(String head){
		this.head = head;
	}
	/**
	 * The three size variants pass the stored head path with touxiang_xiao, touxiang_zhong or
	 * touxiang_da, which map to the file suffixes _s, _m and _h.
	 */
	public String getHead_s(){
		return getHead_Type(getHead(),Type.touxiang_xiao);
	}
	public String getHead_m(){
		return getHead_Type(getHead(),Type.touxiang_zhong);
	}
	public String getHead_h() {
		return getHead_Type(getHead(),Type.touxiang_da);
	}
	
	// Builds the full head image URL; server files get the size suffix before the extension
	public static String getHead_Type(String srcHead,Type type){
		// Null input returns an empty string. Paths starting with Public or public get
		// Common.Php_url prepended and are otherwise unchanged. Paths starting with /file or file
		// get Common.Server_Interface_url, their backslashes become slashes, and every .jpg or
		// .png gains the size suffix, so file\a.png with touxiang_xiao becomes the server URL plus
		// file/a_s.png. Any other path is returned as is.
		if(srcHead==null) {
			srcHead = "";
		}else{
			String srcType = "";
			// A null type, or one not among the three, leaves the suffix empty, so the
			// replacements below leave the extensions unchanged.
			if(type!=null){
				if(type.equals(Type.touxiang_xiao)){
					srcType = "_s";
				}else if(type.equals(Type.touxiang_zhong)){
					srcType = "_m";
				}else if(type.equals(Type.touxiang_da)){
					srcType = "_h";
				}
			}else{
				srcType = "";
			}
			
			if(srcHead.startsWith("Public") || srcHead.startsWith("public")){
				srcHead = Common.Php_url + srcHead;
			}else if(srcHead.startsWith("/file") || srcHead.startsWith("file")){
				srcHead = Common.Server_Interface_url + srcHead.replace('\\', '/').replace(".jpg", srcType+".jpg").replace(".png", srcType+".png");
			}
		}
		return srcHead;
	}
	
	double sex;
	public int getSex(){
		return Integer.parseInt(new DecimalFormat("0").format(sex));
	}
	public void setSex(double sex){
		this.sex = sex;
	}
	
	String birthdy = "";
	public String getBirthdy(){
		return birthdy;
	}
	public void setBirthdy(String birthdy){
		this.birthdy = birthdy;
	}
	
	String countryCode = "";
	String provinceCode = "";
	String cityCode = "";
	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	int emotion;
	public int getEmotion() {
		return emotion;
	}

	public void setEmotion(int emotion) {
		this.emotion = emotion;
	}
	String bloodGroup = "";
	public String getBloodGroup() {
		return bloodGroup;
	}

	public void setBloodGroup(String bloodGroup) {
		this.bloodGroup = bloodGroup;
	}
	String introduce = "";
	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	String sign = "";
	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	String school = "";
	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	@Override
	public void initWithJsonResult(JsonResult jsonResult) {
		try{
		// Fields are assigned from the result map by Common.initFieldByHashMap. An exception is
		// logged and swallowed, so fields may keep their earlier or default values.
		Common.initFieldByHashMap(this, jsonResult.getResult());
		}catch(Exception e){
			LogTool.ex(e);
		}
	}
}
