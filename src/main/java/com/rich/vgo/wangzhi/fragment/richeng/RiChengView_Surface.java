/*
 * Draws a scrollable schedule grid on a SurfaceView: a header row of day columns, a striped
 * background grid with data drawn by RiChengDataContro, and a top bar showing the current year and
 * month. postInvalidate is overridden to lock the surface canvas, run onDraw and post the frame,
 * so each redraw happens on the calling thread, including the fling thread. Touch input goes
 * through a gesture listener that changes the shared static x_translate and y_translate offsets,
 * and a fling starts an AnimThread that applies eased steps for one second while keeping vertical
 * scrolling inside the content range. The first onDraw measures the canvas, sizes the cells and
 * builds the cell caches and the day list, so layout waits until a surface exists.
 */
package com.rich.vgo.wangzhi.fragment.richeng;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.DecelerateInterpolator;

import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;

import java.util.ArrayList;
import java.util.Calendar;

public class RiChengView_Surface extends SurfaceView{
	
	
	/**
	 * Set in initStatic to the most recently initialised view; refresh() redraws only this
	 * instance.
	 */
	public static RiChengView_Surface curr;
	
	public static int textRiQiSize = Common.dip2px(14);
	public static int textXingQiSize = Common.dip2px(10);
	public static int textYueFenSize = Common.dip2px(14);
	public static int textTopBarSize = Common.dip2px(14);

	public static Drawable s_currDayBg;
	public static Drawable s_normalDayBg;
	public static Drawable s_weekendBg;
	
	public static Drawable s_topBarBg;
	
	/**
	 * Filled from the canvas on the first draw and 0 before that; TopBarView and
	 * getNotVisibleMainHeight read them.
	 */
	public static int viewW = 0;
	public static int viewH = 0;

	/**
	 * Handed to MyView.doEvent for touch handling; initStatic replaces it with an empty list.
	 */
	static ArrayList<MyView> myViews_click = new ArrayList<MyView>();
	
	/**
	 * rilis holds about rilisize days after today and rilisize before it, plus one month label in
	 * front of each 1st of a month.
	 */
	static int rilisize = 1500;
	static ArrayList<Rili> rilis = new ArrayList<Rili>(rilisize);
	


	/**
	 * Scroll offsets in pixels, negative once the content has moved left or up; static, so every
	 * instance shares them.
	 */
	static int x_translate = 0;
	static int y_translate = 0;
	
	static int lineColor = Color.parseColor("#e9e9e9");
	static Paint linePaint = new Paint();

	
	Context context;
	
	boolean debug = false;
	
	/**
	 * 15 visible columns and 12 rows, plus temSize spare cells on each side so cells that scroll
	 * in already exist: 19 cached columns and 16 cached rows.
	 */
	int pageSize_x = 7*2+1;
	int pageSize_y = 12;
	int temSize = 2; // 临时区
	int temsize_x = pageSize_x + temSize*2; // 左右都加2列。
	int temsize_y = pageSize_y + temSize*2;
	
	/**
	 * Holds temsize_x * temsize_y cells laid out row by row, which is the order initDrawData
	 * indexes them in.
	 */
	ArrayList<MyView> myViews_bg_main = new ArrayList<MyView>();
	ArrayList<MyView> myViews_xingqi = new ArrayList<MyView>();
	DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	Paint paint = new Paint();
	
	int bgColor = Color.WHITE;
	
	
	MyOnGestureListener onGestureListener = new MyOnGestureListener();
	GestureDetector gestureDetector = new GestureDetector(context,onGestureListener);
	
	
	public RiChengView_Surface(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RiChengView_Surface(Context context) {
		super(context);
		init();
	}
	
	
	public void init(){
		this.context = context;
		

		// Because drawing is synchronous, a frame can only be drawn once the surface exists, so a
		// redraw follows its creation and every size change.
		SurfaceHolder holder=getHolder();                  
		holder.addCallback(new SurfaceHolder.Callback() {@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			postInvalidate();
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Thread.currentThread().setPriority(10);
			postInvalidate();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			
		}});
	}
	
	/**
	 * Runs once, from the first onDraw. Example: a 1080x1920 canvas gives cells 108 wide and
	 * (int)(1920/11.8) = 162 high.
	 */
	public void initBeforeFirstDraw(Canvas canvas) {
		// 禁止获取屏幕尺寸的操作放在构造方法中
		viewH = canvas.getHeight();
		viewW = canvas.getWidth();
		
		MyView.s_mwidth = viewW / 10;
		MyView.s_mheight =  (int)(viewH/11.8f) ;
		
		
		LogTool.s("canvas: "+viewW+" + "+viewH);
		
		paint.setColor(Color.BLACK);
		initStatic();
		initCacheList();
	}
	
	/**
	 * Puts the scroll back at the origin, shows the wait dialog and resets the click list and
	 * RiChengDataContro's static state.
	 */
	public void initStatic(){
		curr = this;
		x_translate = 0;
		y_translate = 0;
		
		ParentActivity.showWaitDialog(0);
		myViews_click = new ArrayList<MyView>();
		
		RiChengDataContro.initStatic();
	}
	public static void refresh(){
		LogTool.s("refresh"+curr);
		if(curr!=null){
			curr.postInvalidate();
		}
	}
	/**
	 * Draws straight away instead of scheduling; it returns without drawing while lockCanvas gives
	 * null because the surface is not ready.
	 */
	@SuppressLint("WrongCall")
	@Override
	public void postInvalidate() {
		SurfaceHolder holder=getHolder();
		Canvas canvas=holder.lockCanvas();
		// surface 尚未可用时无法绘制
		if(canvas == null){
			return;
		}
		onDraw(canvas);
		holder.unlockCanvasAndPost(canvas);
	}
	
	/**
	 * Creates one HeadView per cached column and temsize_y MainBgViews per column (19 and 19*16 =
	 * 304), then the day list and a new top bar, whose constructor also resets
	 * TopBarView.s_height.
	 */
	public void initCacheList() {
		for (int i = 0; i < temsize_x; i++) {
			HeadView mv = new HeadView();
			myViews_xingqi.add(mv);
			
			for (int j = 0; j < temsize_y; j++) {
				MainBgView bv = new MainBgView();
				myViews_bg_main.add(bv);
			}
		}

		linePaint.setColor(lineColor);
		
		// 初始化日历，以后都不变了
		initrili();
		
		// 初始化顶部
		topBarView = new TopBarView();
	}
	
	/**
	 * Lists dates in order around today. A month label takes up an index of its own, so i and cha
	 * move together and the offset i-cha still reaches the next day. Example: if today+3 is the
	 * 1st, then at i=3 the label and that day are added, i becomes 4 and cha 1, and the next pass
	 * uses 5-1 = 4. The backward loop adds each day at the front and then its label in front of
	 * it.
	 */
	public void initrili(){
		rilis.clear();
		currRiliForDraw = Calendar.getInstance();
		
		// 初始化日历，以后都不变了，给点余量
		int cha = 0; // 中间多加了月份的标签，导致一开始向后加多了，所以补偿一点。
		for (int i=0;i<=rilisize;i++){
			Rili rili = new Rili();
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, i-cha);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);			
			// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
			int week = calendar.get(Calendar.DAY_OF_WEEK)-0;
			
			if(day == 1){
				// 月份标签
				Rili rili_r = new Rili();
				rili_r.year = (short)calendar.get(Calendar.YEAR);
				rili_r.month = (short)calendar.get(Calendar.MONTH);
				rilis.add(rili_r);
				
				i++;
				cha++;
			}
			
			rili.year = (short)year;
			rili.month = (short)month;
			rili.day = (short)day;
			rili.week = (short)week;
			rilis.add(rili);
		}
		cha = 0;
		for (int i=-1;i>-rilisize;i--){
			Rili rili = new Rili();
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, i-cha);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);			
			int week = calendar.get(Calendar.DAY_OF_WEEK)-0;
			
			rili.year = (short)year;
			rili.month = (short)month;
			rili.day = (short)day;
			rili.week = (short)week;
			rilis.add(0,rili);
			
			if(day == 1){
				// 月份标签
				Rili rili_r = new Rili();
				rili_r.year = (short)calendar.get(Calendar.YEAR);
				rili_r.month = (short)calendar.get(Calendar.MONTH);
				rilis.add(0,rili_r);
				
				i--;
				cha--;
			}

		}
	}

	/**
	 * Set to the current time whenever initrili runs.
	 */
	static Calendar currRiliForDraw ;
	/**
	 * The day of header column index 4 in the last frame; its year and month label the top bar.
	 */
	static Rili currRiliForDraw_heng = new Rili();
	/**
	 * 初始化数据
	 */
	public void initDrawData() {
		// The number of whole cells scrolled, using integer division that truncates toward zero.
		// Example: width 108 and x_translate -250 give 2.
		int x_index_begin = -x_translate/(new MyView().width); //  当x_translate为负数的时候x_index_begin才为正。
		int y_index_begin = -y_translate/(new MyView().height);
		
		// Each range has exactly temsize_x or temsize_y entries, so index stays within the caches.
		int x_begin = x_index_begin - temSize;
		int x_end = pageSize_x + x_index_begin + temSize;
		
		int y_begin = y_index_begin - temSize;
		int y_end = pageSize_y + y_index_begin + temSize;
		

		for (int i = x_begin; i < x_end; i++) {
			int index = i - x_begin;
			Rili rili = ((HeadView) myViews_xingqi.get(index))
					.initWithPosition(i);
			// Index 4 is column x_index_begin + 2.
			if(index == 4){
				currRiliForDraw_heng = rili;
			}
			
			for (int j = y_begin; j < y_end; j++) {
				((MainBgView) myViews_bg_main.get((j-y_begin)*temsize_x+index))
						.initWithPosition(i, j);
			}
		}
	}
	
	/**
	 * Returns how far the content can scroll up: the height of all rows, minus the view below the
	 * header and top bar, plus one spare row, and never less than 0. Example: 30 rows of 100 with
	 * viewH 1900 and two 160 bars give 3000 - 1580 + 100 = 1520.
	 */
	public int getNotVisibleMainHeight() {
		int mainH = MainView.s_height;
		int headH = HeadView.s_height;
		int xiangmu_h = RiChengDataContro.current_size*mainH;
		int result = xiangmu_h-(viewH - headH - TopBarView.s_height) + mainH;// 多加一个滑动到底部也留一个的小尾巴
		if(result < 0){
			return 0;
		}
		return result;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(firstDraw){
			firstDraw = false;
			initBeforeFirstDraw(canvas);
			
			initDrawData();
			
			for (MyView mv : myViews_xingqi) mv.draw(canvas);
		}else{
			initDrawData();
		}

		canvas.drawColor(bgColor);
		canvas.setDrawFilter(drawFilter);
		
		// 画bg_main
		canvas.translate(x_translate, 0);
		canvas.save();
		canvas.translate(0, y_translate);
		for (MyView mv : myViews_bg_main) mv.draw(canvas);
		// 画数据
		RiChengDataContro.draw(canvas);

		canvas.restore();
		// 画head
		for (MyView mv : myViews_xingqi) mv.draw(canvas);
		
		
		// debug信息
		{
			if (debug) {
				paint.setColor(Color.BLACK);
				paint.setTextSize(30);
				long temTime = System.currentTimeMillis();
				// Frames per second, from the milliseconds since the previous debug frame.
				int ftps = (int) (1000 / (temTime - time));
				canvas.drawText("x_translate:" + x_translate, -x_translate,
						100, paint);
				canvas.drawText("y_translate:" + y_translate, -x_translate,
						130, paint);
				canvas.drawText("ftps:" + ftps, -x_translate, 160, paint);
				time = temTime;
			}
		}
		
		// 画顶部时间标签
		topBarView.setData(currRiliForDraw_heng.toString(), -x_translate, 0);
		topBarView.draw(canvas);
	}
	long time;

	public void addRichengData(ArrayList<RiChengData> riChengDatas){
		// Adds to the static list shared by every instance, then rebuilds through
		// notifyDataSetChanged.
		RiChengDataContro.richengList.addAll(riChengDatas);
		notifyDataSetChanged();
	}
	
	public void notifyDataSetChanged(){
		RiChengDataContro.notifyDataSetChanged(0,0);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		int action = event.getAction();
		// Presses and releases go to doEvent with false here; taps reach it with true through
		// onSingleTapUp.
		if(action ==  MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN){
			MyView.doEvent(event, myViews_click, false,this);
		}
		boolean flag = gestureDetector.onTouchEvent(event);
		if(action ==  MotionEvent.ACTION_UP ){
			// After a release that started no fling, an overscroll springs back. A move of 0 from
			// above the top is clamped by AnimThread.init to -y_translate, which ends at 0; -99999
			// is clamped to the bottom limit.
			if(!onGestureListener.isFlying){
				System.out.println("手指抬起, 但是没有处理");
				if(y_translate > 0){
					onGestureListener.onFling_caozuo(null, null, 0, 0);
				}else if (y_translate < -getNotVisibleMainHeight()) {
					onGestureListener.onFling_caozuo(null, null, 0, -99999);
				}
			}
		}
		return flag;
	}
	
	
	
	/**
	 * 左右滑动的手势，上下滑动暨点击或按住等动作
	 */
	    class MyOnGestureListener implements GestureDetector.OnGestureListener{

	    	/**
	    	 * Set when a fling animation starts and cleared on each new press; onTouchEvent uses
	    	 * it to decide whether to spring back.
	    	 */
	    	boolean isFlying = false;
	    	@Override
	    	public boolean onDown(MotionEvent e) {
	    		isFlying = false;
	    		y_down = e.getY();
	    		// A new press halts any running fling.
	    		stopCurrThread();
	    		return true;
	    	}

	    	@Override
	    	public void onShowPress(MotionEvent e) {

	    	}

	    	@Override
	    	public boolean onSingleTapUp(MotionEvent e) {
	    		MyView.doEvent(e, myViews_click, true,RiChengView_Surface.this);
	    		return false;
	    	}
	    	
	    	/**
	    	 * 拖动滑动，只取主方向
	    	 */
	    	@Override
	    	public boolean onScroll(MotionEvent e1, MotionEvent e2,
	    			float distanceX, float distanceY) {
	    				int x_move = 0;
	    				int y_move = 0;
	    				// Only the dominant axis moves. distance is the old position minus the new
	    				// one, so it is negated: a 10px drag to the right gives distanceX -10 and
	    				// adds 10 to x_translate.
	    				if(Math.abs(distanceX) > Math.abs(distanceY)){
	    					x_move = (int)distanceX;
	    				}else{
	    					y_move = (int)distanceY;
	    				}
	    				
	    				recivedMove(-x_move, -y_move, 0, 0);
	    				
	    		return false;
	    	}
	    	
	    	/**
	    	 * Drops any step over 100px on either axis. While an animation has a target (y_from !=
	    	 * y_to), reaching or passing y_to snaps the offset to it, and no x step is applied in
	    	 * that case. Drags pass 0 and 0, so they always add. Example: from -50 toward 0, an
	    	 * offset of 3 becomes 0.
	    	 */
	    	public void recivedMove(float distanceX,float distanceY, float y_from, float y_to){
	    		// 过滤特大的移动，可能会招致花屏？这里的数字可以看惯性滑动的时候的拖动
	    		 if (distanceX > 100 || distanceX < -100 || distanceY > 100 || distanceY < -100)
	    		 {
	    			return;
	    		 }
	    		 
	    		 // 当有目标的情况下 如向上的动画y变小
	    		 if(y_from> y_to&& y_translate<=y_to){
	    			 y_translate = (int)y_to;
	    		 }else if(y_from< y_to&&y_translate>=y_to){
	    			 y_translate = (int)y_to;
	    		 }else{
	    			 x_translate+=distanceX;
	    			 y_translate+=distanceY;
	    		 }

	    		 postInvalidate();
	    	}
	    	
	    	@Override
	    	public void onLongPress(MotionEvent e) {
	    	}
	    	
	    	/**
	    	 * Cosine ease from 0 to 1: 0 gives 0, 0.5 gives 0.5 and 1 gives 1.
	    	 */
	    	public float getInterpolation(float input) {
			    return (float)(Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
			}
	    	/**
	    	 * 快速滑动
	    	 */
	    	@Override
	    	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	    			float velocityY) {
	    		// Velocity in px/s is used as the total distance, capped at ±1000. Example:
	    		// velocityY -3200 becomes -1000.
	    		int x_move = 0;
	    		int y_move = 0;
	    		if(Math.abs(velocityX) > Math.abs(velocityY)){
	    			x_move = (int)velocityX;
	    		}else{
	    			y_move = (int)velocityY;
	    		}
	    		
	    		int max = 1000;
	    		int xishu = x_move<0?-1:1; // 负数取负，正数取正
		    	if(Math.abs(x_move)>max){
		    		x_move = xishu*max;
		    	}
		    	xishu = y_move<0?-1:1;
		    	if(Math.abs(y_move)>max){
		    		y_move = xishu*max;
		    	}

		    	return onFling_caozuo(e1, e2, x_move, y_move);
	    	}
	    	
	    	float y_down = 0; // 记录手指按下时的位置
	    	/**
	    	 * Picks the dominant axis again, with ties going to y. It stops the previous thread
	    	 * before starting a new one, so only one thread applies steps. A (0,0) call still
	    	 * starts a thread, which is what corrects overscroll.
	    	 */
	    	public boolean onFling_caozuo(MotionEvent e1, MotionEvent e2, float x_move,
	    			float y_move) {
	    		int x_move_p = 0;
	    		int y_move_p = 0;
	    		if(Math.abs(x_move) > Math.abs(y_move)){
	    			x_move_p = (int)x_move;
	    		}else{
	    			y_move_p = (int)y_move;
	    		}
	    		isFlying = true;
	    		
	    		stopCurrThread(); // 停止上次的惯性线程
	    		
	    		startThread(x_move_p, y_move_p);
	    		return false;
	    	}
	    	
	    	/**
	    	 * Starts as an unstarted thread, so stopCurrThread always has an object to flag.
	    	 */
	    	AnimThread animThread = new AnimThread();
	    	/**
	    	 * 停止当前的惯性线程
	    	 */
	    	public void stopCurrThread(){
	    		if(animThread!=null){
	    			animThread.stopSelf();
	    		}
	    	}

	    	/**
	    	 * A new thread each time, because a Thread can be started only once.
	    	 */
	    	public void startThread(int x_move_p, int y_move_p){
	    		animThread = new AnimThread();
	    		animThread.init(x_move_p, y_move_p);
	    		animThread.startSelf();
	    	}
	    	
	    	/**
	    	 * Over 1000ms with DecelerateInterpolator(1.5), each step applies the difference
	    	 * between the eased share of the total move and what has already been applied.
	    	 */
	    	class AnimThread extends Thread{
	    		float y_moveMax_z = 100;
	    		float y_moveMax_f = -2500;
	    		Boolean stopFlag = new Boolean(false);
	    		final float time = 1000; // 动画总时长（毫秒）
	    		float currTime = 0;
	    		float x_move;
	    		float y_move;
	    		float x_moved;
	    		float y_moved;
	    		float y_from;
	    		float y_to;
	    		long beginTime = 0;
	 
				/**
				 * Clamps the target into [-getNotVisibleMainHeight(), 0]. Example: y_translate
				 * -100 with +300 would reach 200, so the move becomes 100 and ends at 0. With
				 * limit 1520, y_translate -1400 and -1000, the move becomes -120 and ends at
				 * -1520.
				 */
				public void init(float x_move_p, float y_move_p) {
					
					// 当已经外越界并要继续外越界，回到最近边缘。
					if((y_translate+y_move_p)>0 ){
						y_move_p = -y_translate ;
					}
					if((y_translate+y_move_p)<-getNotVisibleMainHeight() ){
						y_move_p = -(y_translate + getNotVisibleMainHeight());
					}
					
					// 当现在有目标的时候 如向上回滚的动画
					y_to = y_translate+y_move_p ;
					y_from = y_translate;
					
					x_move = x_move_p;
					y_move = y_move_p;
					x_moved = 0;
					y_moved = 0;
					y_moveMax_z = 100;
					y_moveMax_f = -2500;
					stopFlag = new Boolean(false);
					beginTime =  System.currentTimeMillis();
					currTime = 0;
				}

				@Override
				public void run() {
					super.run();		
					
					// Timing starts when the thread runs, not when init was called.
					beginTime = System.currentTimeMillis();
					String stop_yuanyin = "";
					boolean normalEnd = false;
					try {
						Thread.currentThread().setPriority(10);
						
						DecelerateInterpolator interpolator = new DecelerateInterpolator(1.5f);
						// Stops when time runs out, when the view is no longer shown, or when the
						// stop flag is set.
						while (currTime <= time && isShown()) {
							Thread.sleep(1);
							if(stopFlag){
								stop_yuanyin = "stop by  stop flag:"+stopFlag;
								break;
							}
							
							// 计算当前已经过去的时间 按当前时间走
							long tem_time = System.currentTimeMillis();
							currTime = tem_time - beginTime;
							if(currTime>time){
								stop_yuanyin = "stop by  currTime > time"+currTime+" "+time;
								break;
							}
							// For factor 1.5 the eased share is 1-(1-t)^3. Example: at 500ms it is
							// 0.875, so a -1000 move aims for -875 and applies the difference from
							// y_moved.
							float bili = interpolator.getInterpolation(currTime/time);

							float curr_move_x = x_move*bili - x_moved;
							float curr_move_y = y_move*bili - y_moved;
							
							// Checked again because a touch may have set the flag while this step
							// was being computed.
							if(!stopFlag){
								recivedMove(curr_move_x, curr_move_y, y_from, y_to);
								x_moved+=curr_move_x;
								y_moved+=curr_move_y;
							}
						}
						normalEnd = true;
					} catch (Exception e) {
						LogTool.ex(e);
					}finally {
						// 异常结束时才记录停止原因
						if(!normalEnd){
							LogTool.s(stop_yuanyin);
						}
						stopFlag = true;
					}
					if(normalEnd){
						LogTool.s("正常结束了");
					}
				}
				
				public void startSelf(){
					start();
				}
				
				public void stopSelf(){
					stopFlag = true;
				}
	    		
	    	}
	    	
	    }

	    boolean firstDraw = true;
	
	
	/**
	 * A background grid cell: x is its left edge and y its bottom edge, as getBound draws from
	 * y-height to y.
	 */
	static class MainBgView extends MyView {
		static int bgColor_hui = Color.parseColor("#f7f7f7");
		static int bgColor_bai = Color.parseColor("#ffffff");
		int position = 0;
		Paint bgPaint = new Paint();
		String text = "";

		public MainBgView() {
		}

		/**
		 * 按列和行定位背景格，奇偶列交替颜色
		 */
		public void initWithPosition(int position, int lineIndex) {
			this.position = position;
			// Adjacent columns alternate between white and grey. For negative odd positions %
			// gives -1, so they are grey too.
			if (position % 2 == 0) {
				bgPaint.setColor(bgColor_bai);
			} else {
				bgPaint.setColor(bgColor_hui);
			}

			super.x = width * position;
			// Rows begin below the top bar and header heights.
			super.y = height * lineIndex + TopBarView.s_height +HeadView.s_height;
		}

		@Override
		public void draw(Canvas canvas) {
			super.draw(canvas);

			canvas.drawRect(getBound(), bgPaint);

			// 分隔线
			canvas.drawLine(x + width - 1 , y - height + 1,
					x + width - 1, y, linePaint); // 竖线
			canvas.drawLine(x, y - height + 1,
					x + width - 1 , y - height + 1, linePaint); // 横线

		}

		@Override
		public Rect getBound() {
			// 最右列会隐藏最右一条分割线，最底行会隐藏最底一条分割线
			// 减去一部分（分割线宽）的目的是防止交叉
			rect.set(x, y - height + 1 , x + width - 1, y );
			return rect;
		}
	}
	


	
	
    TopBarView topBarView = new TopBarView();

	
	/**
	 * An id of 0 or less keeps the current drawable. The fields are static, so every instance
	 * shares them.
	 */
	public void setBg(int topBarBg, int currDayBg,int normalDayBg, int weekendBg){
		if(topBarBg>0){
			s_topBarBg = getResources().getDrawable(topBarBg);
		}
		if(currDayBg>0){
			s_currDayBg= getResources().getDrawable(currDayBg);
		}
		if(normalDayBg>0){
			s_normalDayBg= getResources().getDrawable(normalDayBg);
		}
		if(weekendBg>0){
			s_weekendBg= getResources().getDrawable(weekendBg);
		}

	}
}
