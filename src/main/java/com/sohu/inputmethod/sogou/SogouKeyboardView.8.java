package com.sohu.inputmethod.sogou;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import com.evrovan.view.StubViewGroup;
import com.sohu.inputmethod.sogou.animation.Decoration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import unnamed.AppContext;
import unnamed.BgAnimation;
import unnamed.BgImageSpec;
import unnamed.DrawableWrapper;
import unnamed.GradientStop;
import unnamed.InputEngineHolder;
import unnamed.InputEventListener;
import unnamed.Key;
import unnamed.KeyboardHandler;
import unnamed.KeyboardLayout;
import unnamed.KeyboardView;
import unnamed.MotionEvaluator;

public class SogouKeyboardView extends StubViewGroup implements InputEventListener
{
	public static boolean modifierPending;
	public static boolean dirty;
	public static boolean flagLocked = false;

	private Key[] keys;
	private KeyboardLayout keyboardState = null;
	private int keyboardWidth;
	private int pressedIndex;
	private int downTime3;
	private Key currentKey;
	private int keyDiagonalSquared;
	private int lastKeyIndex = -1;
	
	Handler touchHandler = new KeyboardHandler(this);
	private Method getPointerCountMethod;
	private float density;
	private KeyboardView inputEngine = InputEngineHolder.getInstance();

	public final int getLowByte(int charValue) {
		return charValue & 0xFF;
	}

	public final int getHighByte(int charValue) {
		return (charValue & 0xFF00) >> 8;
	}

	private boolean animationEnabled = false;
	private boolean isPopupShowing = false;
	private boolean isSettled = false;
	private boolean isTextMode = false;
	
	private Paint textPaint;
	
	private Rect bounds;
	private Rect popupBounds;
	private Matrix transformMatrix;
	
	private HashMap<String, AnimatorSet> animSetCache;
	private HashMap<String, Decoration> decorationMap;
	private HashMap<String, ObjectAnimator> popupAnimators;
	private ArrayList<Decoration> decorations;	
	
	private ArrayList<Decoration> activeDecorations;

	private float cornerRadius;

	private float keyScaleY;

	private int anchorX;

	private int anchorY;

	private int popupHeight;

	private Paint gestureTrailPaint;

	private boolean fadeOut;

	private boolean isRepeating;

	private boolean canDrag;

	private int pressedIndex2;

	private AnimatorSet animatorSet;

	public Decoration createDecoration(BgImageSpec imgSpec, String groupName, Key key){
		if(imgSpec==null || imgSpec.positions==null || imgSpec.alphas==null || imgSpec.bitmap==null)
			return null;
		
		Decoration decoration = new Decoration(this, imgSpec.bitmap);
		
		decoration.alpha = imgSpec.id;
		decoration.rote = 0.0f;
		decoration.scaleX = 1.0f;
		decoration.scaleY = 1.0f;
		decoration.group_name = groupName;
		
		float decorationX = 0.0f;
		float decorationY = 0.0f;
		if(imgSpec.colors != null && imgSpec.colors.length >= 2){
			if(imgSpec.colors[0] == 1){
				decorationX = computeCoordinate(imgSpec.positions, key.width, (int)key.x);
			}else{
				decorationX = computeCoordinate(imgSpec.positions, keyboardState.getScreenWidth(), 0);
			}
			
			if(imgSpec.colors[1] == 1){
				decorationY = computeCoordinate(imgSpec.alphas, key.height, (int)key.y);
			}else{
				decorationY = computeCoordinate(imgSpec.alphas, keyboardState.getRawHeight(), 0);
			}
		}else{
			decorationX = computeCoordinate(imgSpec.positions, keyboardState.getScreenWidth(), 0);
			decorationY = computeCoordinate(imgSpec.alphas, keyboardState.getRawHeight(), 0);
		}
		
		decoration.x = decorationX;
		decoration.y = decorationY;
		decoration.rawX = decorationX;
		decoration.rawY = decorationY;
		return decoration;
	}
	
	private void applyDecorationPosition(BgImageSpec imgSpec, Decoration decoration, Key key){
		if(imgSpec.colors != null && imgSpec.colors.length >= 2){
			float decorationX = 0.0f;
			float decorationY = 0.0f;
			if(imgSpec.colors[0] == 1 && key != null){
				decorationX = computeCoordinate(imgSpec.positions, key.width, (int)key.x);
			}else{
				decorationX = computeCoordinate(imgSpec.positions, keyboardState.getScreenWidth(), 0);
			}
			
			if(imgSpec.colors[1] == 1 && key != null){
				decorationY = computeCoordinate(imgSpec.alphas, key.height, (int)key.y);
			}else{
				decorationY = computeCoordinate(imgSpec.alphas, keyboardState.getRawHeight(), 0);
			}
			
			decoration.x = decorationX;
			decoration.y = decorationY;
			decoration.rawX = decorationX;
			decoration.rawY = decorationY;
		}
	}
	
	private float computeCoordinate(float offset[], int expand, int base){
		float position = 0.0f;
		
		if(offset == null)
			return position;
		
		if(offset.length == 1){
			position = offset[0];
		}else if(offset.length == 2){
			position = randomBetween(offset[0], offset[1]);
		}
		
		// values within [-1, 1] are relative to the given extent
		if(position <= 1.0f && position >= -1.0f){
			position = position * expand;
		}
		
		position = position + base;
		
		return position;
	}
	
	private float randomBetween(float num0, float num1){
		float min = Math.min(num0, num1);
		float max = Math.max(num0, num1);
	
		if(min != max){
			Random random = new Random();
			
			float value = random.nextFloat();
			min = min + (max-min) * (value);
		}
		
		return min;
	}
	
	public AnimatorSet buildAnimatorSet(BgAnimation animationMsg, Decoration decoration){
		if(animationMsg == null)
			return null;
		
		AnimatorSet animatorSet = new AnimatorSet();
		
		if(animationMsg.children!=null){
			int groupChildrenCount = animationMsg.children.size();
			if(groupChildrenCount<=0) return null;
			
			int repeatMode = animationMsg.repeatCount;
			
			animatorSet.setStartDelay(animationMsg.duration);
			AnimatorSet[] childrenAnimationSet = new AnimatorSet[groupChildrenCount];
			 for(int i=0; i<groupChildrenCount; i++){
				 childrenAnimationSet[i] = buildAnimatorSet(animationMsg.children.get(i), decoration);
			 }
			 
			 if(repeatMode == 0){
				 animatorSet.playTogether(childrenAnimationSet);
			 }else if(repeatMode == 1){
				 animatorSet.playSequentially(childrenAnimationSet);
			 }
		}else{
			animatorSet.play(getOrCreateObjectAnimator(animationMsg, decoration));
		}
		animatorSet.setTarget(decoration);
		return animatorSet;
	}
	
	public ObjectAnimator buildPropertyAnimator(BgAnimation animationMsg, Decoration decoration){
		if(decoration == null)
			return null;
		
		if(animationMsg == null)
			return null;
		
		ObjectAnimator propertyAnimator = null;
		int animatorType = animationMsg.x;
		
		switch(animatorType){
		case 1:
			if(animationMsg.keyframes!=null && animationMsg.keyframes.length==2
					&& animationMsg.keyframes[0]!=null && animationMsg.keyframes[1]!=null){
				PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", animationMsg.keyframes[0].value);
				pvhX.setEvaluator(new MotionEvaluator(animationMsg.keyframes[0]));
				PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", animationMsg.keyframes[1].value);
				pvhY.setEvaluator(new MotionEvaluator(animationMsg.keyframes[1]));
				
				propertyAnimator = ObjectAnimator.ofPropertyValuesHolder(decoration, pvhX, pvhY);
			}else if(animationMsg.grid!=null && animationMsg.grid.length == 2
					&& animationMsg.grid[0]!=null && animationMsg.grid[1]!=null){
				Keyframe[] keyFramesX = buildKeyframes(animationMsg.grid[0], animatorType, keyboardState.getScreenWidth());
				Keyframe[] keyFramesY = buildKeyframes(animationMsg.grid[1], animatorType, keyboardState.getRawHeight());
				PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe("x", keyFramesX);
				PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe("y", keyFramesY);
				propertyAnimator = ObjectAnimator.ofPropertyValuesHolder(decoration, pvhX, pvhY);
			}
			break;
		case 2:
			if(animationMsg.grid!=null && animationMsg.grid.length==2
					&& animationMsg.grid[0]!=null && animationMsg.grid[1]!=null){
				Keyframe keyFramesX[] = buildKeyframes(animationMsg.grid[0]);
				Keyframe keyFramesY[] = buildKeyframes(animationMsg.grid[1]);
			
				propertyAnimator = ObjectAnimator.ofPropertyValuesHolder(decoration, 
						 PropertyValuesHolder.ofKeyframe("scaleX", keyFramesX),
						 PropertyValuesHolder.ofKeyframe("scaleY", keyFramesY)						 
						);
			}
			break;
		case 3:
			if(animationMsg.grid!=null && animationMsg.grid[0]!=null){
				propertyAnimator = ObjectAnimator.ofPropertyValuesHolder(decoration, 
						 PropertyValuesHolder.ofKeyframe("rote", buildKeyframes(animationMsg.grid[0]))
						);
			}
			break;
		case 4:
			if(animationMsg.grid!=null && animationMsg.grid[0]!=null){
				propertyAnimator = ObjectAnimator.ofPropertyValuesHolder(decoration, 
						 PropertyValuesHolder.ofKeyframe("alpha", buildKeyframes(animationMsg.grid[0]))
					);
			}
			break;
		default:
			break;
		}
		
		if(propertyAnimator == null)
			return null;
		
		int interpolator = animationMsg.y;
		int repeatCount = animationMsg.width;
		int repeatMode = animationMsg.height;
		
		propertyAnimator.setInterpolator(getInterpolator(interpolator));
		propertyAnimator.setDuration(animationMsg.id);		
		propertyAnimator.setRepeatCount(repeatCount);
		propertyAnimator.setRepeatMode(repeatMode);
		propertyAnimator.setStartDelay(animationMsg.duration);
		return propertyAnimator;
	}

	public Keyframe[] buildKeyframes(GradientStop gradientStops[]){
		return buildKeyframes(gradientStops, -1, 1.0f);
	}

	public Keyframe[] buildKeyframes(GradientStop gradientStops[], int animatorType, float expandRatio){
	  	if (gradientStops == null)
	  		return null;
	  		
	  	final int KEY_FRAME_COUNT = gradientStops.length;
	  	final Keyframe[] keyFrames = new Keyframe[KEY_FRAME_COUNT];
	  
	  	float alpha = 0.0f;
	  	for(int index=0; index<KEY_FRAME_COUNT; index++){
	  		GradientStop gradientStop = gradientStops[index];
	  		alpha = gradientStop.alpha;
	  	
	  		if(animatorType == 1){
	  			if(alpha >= -1.0f && alpha <= 1.0f){
	  				alpha = alpha * expandRatio;
	  			}
	  		}
	  		keyFrames[index] = Keyframe.ofFloat(gradientStop.offset, alpha);
	  		keyFrames[index].setInterpolator(getInterpolator(gradientStop.color));
	  	}
	  	return keyFrames;
	}
	
	private TimeInterpolator getInterpolator(int colorType){
		TimeInterpolator interpolator = null;
		
		switch(colorType){
		case 0:
			interpolator = new LinearInterpolator();
			break;
		case 1:
			interpolator = new AccelerateInterpolator();
			break;
		case 2:
			interpolator = new DecelerateInterpolator();
			break;
		case 3:
			interpolator = new AccelerateDecelerateInterpolator();
			break;
		default:
			interpolator = new LinearInterpolator();
			break;
		}
		
		return interpolator;
	}
	
	/**
	 * 实例化一些缓存对象
	 */
	public void initCaches(){
		decorations = new ArrayList<Decoration>();
		activeDecorations = new ArrayList<Decoration>();
		animSetCache = new HashMap<String, AnimatorSet>();
		popupAnimators = new HashMap<String, ObjectAnimator>();
		decorationMap = new HashMap<String, Decoration>();
		
		popupBounds = new Rect();
		
		textPaint = new Paint();
		transformMatrix = new Matrix();
	}

	public void clearCaches(){
		if(popupAnimators != null){
			popupAnimators.clear();
		}
		popupAnimators = null;
		
		if(animSetCache != null){
			animSetCache.clear();
		}
		animSetCache = null;
		
		if(touchHandler != null){
			touchHandler.removeMessages(7);
			touchHandler.removeMessages(8);
		}
		
		if(decorations != null){
			decorations.clear();
			decorations = null;
		}
		
		if(activeDecorations != null){
			activeDecorations.clear();
			activeDecorations = null;
		}
	}
	
	/**
	 * 更新动画状态（启动或者停止一些缓存）
	 */
	public void updateAnimationState(){
		if(isTextMode){
			if(touchHandler != null){
				touchHandler.removeMessages(7);
				touchHandler.removeMessages(8);
			}
			
			updateDecorations();

			if(popupAnimators != null){
				popupAnimators.clear();
			}
			popupAnimators = null;
			
			if(animSetCache != null){
				animSetCache.clear();
			}
			animSetCache = null;
			
			decorations = null;
			activeDecorations = null;
			
			if(textPaint != null)
				textPaint = null;
			
			if(transformMatrix != null)
				transformMatrix = null;
		}
		
		if(animationEnabled){
			initCaches();
		}
		
		isTextMode = animationEnabled;
	}
	
	public void updateDecorations(){
		if(isSettled){
			cancelForegroundDecorations();
		}
		
		if(isPopupShowing){
			clearActiveDecorations(false);
		}

		invalidate(popupBounds);
	}

	/**
	 * 取消所有前景动画图形
	 */
	public void cancelForegroundDecorations(){
		logDebug("cancelAllForgroundDecoration");
		isSettled = false;

		if(decorations != null){
			touchHandler.removeMessages(8);
		
			Iterator<Decoration> iterator = decorations.iterator();
			while(iterator.hasNext()){
				Decoration decoration = iterator.next();
				iterator.remove();

				if(decoration != null){
					if(decoration.animatorSet != null){
						decoration.animatorSet.cancel();
						decoration.animatorSet.removeAllListeners();
						decoration.animatorSet = null;
					}
					
					if(decoration.component != null){
						decoration.component = null;
					}
				}
			}
		}
	}
	
	public void clearActiveDecorations(boolean refresh){
		isPopupShowing = false;
		
		if(activeDecorations != null){
			touchHandler.removeMessages(7);
			Iterator<Decoration> iterator = activeDecorations.iterator();
			while(iterator.hasNext()){
				Decoration decoration = iterator.next();
				iterator.remove();
				
				if(decoration != null){
					if(decoration.animatorSet != null){
						try{
							// mark the set as started so that cancel() takes effect
							Field field = decoration.animatorSet.getClass().getDeclaredField("mStarted");
							field.setAccessible(true);
							field.set(decoration.animatorSet, true);
						}catch(Exception e){
							e.printStackTrace();
						}

						decoration.animatorSet.cancel();
						decoration.animatorSet.removeAllListeners();
						decoration.animatorSet = null;
					}
					
					if(decoration.component != null){
						decoration.component = null;
					}
				}
				
				if(decoration.mDirtyRect.intersect(0, 0, keyboardWidth, downTime3)){
					if (popupBounds.isEmpty()) {
						popupBounds.set(decoration.mDirtyRect);
					} else {
						popupBounds.union(decoration.mDirtyRect);
					}
				}
			}
			if(refresh){
				invalidate(popupBounds);
			}
		}
	}	
	
	private void removeDecoration(ArrayList<Decoration> decorations, Decoration decoration){
		if(decoration == null)
			return;
		
		decoration.visible = false;
		decorations.remove(decoration);
		if(decoration.animatorSet!=null){
			decoration.animatorSet = null;
		}
		
		if(decoration.component != null){
			decoration.component = null;
		}
		
		if(decoration.mDirtyRect.intersect(0, 0, keyboardWidth, downTime3)){
			if (popupBounds.isEmpty()) {
				popupBounds.set(decoration.mDirtyRect);
			} else {
				popupBounds.union(decoration.mDirtyRect);
			}
		}
	}
	
	private boolean removeForegroundByGroup(String groupName){
		if(decorations == null)
			return false;

		boolean mayChange = false;
		
		Iterator<Decoration> iterator = decorations.iterator();
		while(iterator.hasNext()){
			Decoration decoration = iterator.next();
			logDebug("removeForgroundByGroupName groupName = " + groupName + " decoration.groupname" + decoration.group_name);
			if(decoration != null && decoration.group_name.equals(groupName)){
				iterator.remove();
				decoration.visible = false;
				
				if(decoration.animatorSet != null){
					decoration.animatorSet = null;
				}
				
				if(decoration.component != null){
					decoration.component = null;
				}
				
				if(decoration.mDirtyRect.intersect(0, 0, keyboardWidth, downTime3)){
					if (popupBounds.isEmpty()) {
						popupBounds.set(decoration.mDirtyRect);
					} else {
						popupBounds.union(decoration.mDirtyRect);
					}
				}
				
				mayChange = true;
			}
		}

		return mayChange;
	}
	
	public void startBackgroundAnimator(){
		logDebug("handleBackgroundAnimator");
		KeyboardLayout keyboard = getKeyboard();
		
		if(keyboard != null && keyboard.getSkin()!=null){
			if(isPopupShowing == true){
				clearActiveDecorations(true);
			}
		
			isPopupShowing = true;
		
			addDecorationsFromSkin(keyboard.getSkin(), "bg_keyboard");
		}
	}
	
	public void handleDownAnimator(Key touchedKey){
		logDebug("handleDownAnimator");
		String groupName = null;
		
		isSettled = true;
		
		//key down
		if(keyboardState!=null && keyboardState.getSkin()!=null && keyboardState.getSkin().downImages != null){
			groupName = "fg_keyboard_down";
			
			int maxDecorationNumber = keyboardState.getCurrentPage();
			logDebug("handleDownAnimator key.code="+touchedKey.code+" groupName="+groupName+" maxDecorationNumber="+maxDecorationNumber);
			if(maxDecorationNumber != -1){
				if(removeForegroundByGroup(groupName)){
					invalidate(popupBounds);
				}
			}
			addDecorationsFromSpec(keyboardState.getSkin().downImages, keyboardState.getSkin().downIds ,  groupName, touchedKey);
		}
		
		if(touchedKey.decorationSpec!=null && touchedKey.decorationSpec.downImages != null){
			groupName = "fg_key_down" + touchedKey.code;
			int maxDecorationNumber = touchedKey.maxDecorations;
			logDebug("handleDownAnimator key.code="+touchedKey.code+" groupName="+groupName+" maxDecorationNumber="+maxDecorationNumber);
			if(maxDecorationNumber != -1){
				if(removeForegroundByGroup(groupName)){
					invalidate(popupBounds);
				}
			}
			addDecorationsFromSpec(touchedKey.decorationSpec.downImages, touchedKey.decorationSpec.downIds, groupName, touchedKey);
		}
	}
	
	public void handleUpAnimator(Key touchedKey){
		isSettled = true;
		//up
		if(keyboardState!=null && keyboardState.getSkin()!=null && keyboardState.getSkin().upImages != null){
			String groupName = "fg_keyboard_up";
			
			int maxDecorationNumber = keyboardState.getCurrentPage();
			logDebug("handleUpAnimator key.code="+touchedKey.code+" groupName="+groupName+" maxDecorationNumber="+maxDecorationNumber);
			if(maxDecorationNumber != -1){
				if(removeForegroundByGroup(groupName)){
					invalidate(popupBounds);
				}
			}
			addDecorationsFromSpec(keyboardState.getSkin().upImages, keyboardState.getSkin().upIds, groupName, touchedKey);
		}
		if(touchedKey.decorationSpec!=null && touchedKey.decorationSpec.upImages != null){
			String groupName = "fg_key_up" + touchedKey.code;
			int maxDecorationNumber = touchedKey.maxDecorations;
			logDebug("handleUpAnimator key.code="+touchedKey.code+" groupName="+groupName+" maxDecorationNumber="+maxDecorationNumber);
			if(maxDecorationNumber != -1){
				if(removeForegroundByGroup(groupName)){
					invalidate(popupBounds);
				}
			}
			addDecorationsFromSpec(touchedKey.decorationSpec.upImages, touchedKey.decorationSpec.upIds, groupName, touchedKey);
		}
	}		
	private void drawDecorations(Canvas canvas, ArrayList<Decoration> decorations){
		int decorationCount = decorations.size();
		
		textPaint.setColorFilter(DrawableWrapper.getDarkColorFilter());
		for(int index=0; index<decorationCount; index++){
			Decoration decoration = decorations.get(index);
			if(decoration!=null && decoration.visible){
				drawDecoration(decoration, canvas);
			}
		}
		popupBounds.setEmpty();
	}
	
	private void drawDecoration(Decoration decoration, Canvas canvas){
		Bitmap bitmap = decoration.component;
		if(bitmap == null)
			return;
		
		float scaleX = decoration.scaleX;
		float scaleY = decoration.scaleY;
		float rote = decoration.rote;
		float alpha = decoration.alpha;
		float position_x = decoration.x;
		float position_y = decoration.y;
		
		int img_width = decoration.componentWidth;
		int img_height = decoration.componentHeight;
		
		int img_centerX = (int)(position_x+img_width/2);
		int img_centerY = (int)(position_y+img_height/2);		
		transformMatrix.setTranslate(position_x, position_y);
		transformMatrix.postScale(scaleX, scaleY, img_centerX, img_centerY);
		transformMatrix.postRotate(rote, img_centerX, img_centerY);		

		textPaint.setAlpha((int)alpha);		
		canvas.drawBitmap(bitmap, transformMatrix, textPaint);
	}
	
	private void addSectionDecoration(BgAnimation animInfo, Decoration decoration){
		AnimatorSet animatorSet = getOrCreateAnimatorSet(animInfo, decoration);
		animatorSet = animatorSet.clone();
		animatorSet.setTarget(decoration);
		decoration.animatorSet = animatorSet;
	}
	
	private Decoration cloneDecoration(Decoration decoration, String groupName){
		if(decoration == null)
			return null;
	
		Decoration cloneDecoration = new Decoration(this, decoration.component);
		decoration.reset();
		
		if(decoration.animatorSet != null){
			cloneDecoration.animatorSet = decoration.animatorSet.clone();
			cloneDecoration.animatorSet.setTarget(cloneDecoration);
		}
		
		if(groupName == null){
			cloneDecoration.group_name = decoration.group_name;
		}else{
			cloneDecoration.group_name = groupName;
		}
		
		cloneDecoration.x = decoration.x;
		cloneDecoration.y = decoration.y;
		cloneDecoration.rawX = decoration.rawX;
		cloneDecoration.rawY = decoration.rawY;
		return cloneDecoration;
	}
		
	private BgAnimation pickRandomAnimation(BgAnimation[] dataSource){
		BgAnimation animInfo = null;
		
		if(dataSource==null || dataSource.length<=0)
			return null;
		
		if(dataSource.length > 1){
			Random random = new Random();
			animInfo = dataSource[random.nextInt(100)%dataSource.length];
		}else{
			animInfo = dataSource[0];
		}
		return animInfo;
	}	
	
	private Decoration getOrCreateDecoration(BgImageSpec imgSpec, String groupName, Key key){
		Decoration decoration = null;
		if(decorationMap.containsKey(imgSpec.name)){
			decoration = decorationMap.get(imgSpec.name);
			return decoration;
		}else{
         	decoration = createDecoration(imgSpec, groupName, key);
         	
        	if(decoration == null)
        		return null;
         	
         	if(imgSpec.animations != null){
         		BgAnimation animInfo = pickRandomAnimation(imgSpec.animations);
         		addSectionDecoration(animInfo, decoration);
         	}
         		
         	decorationMap.put(imgSpec.name, decoration);
         	return decoration;
         }			
	}
	
    private AnimatorSet getOrCreateAnimatorSet(BgAnimation animationMsg, Decoration decoration){
        AnimatorSet animatorSet = null;              
        	if(animSetCache.containsKey(animationMsg.name)){
        		animatorSet = animSetCache.get(animationMsg.name);
        	}else{
        		animatorSet = buildAnimatorSet(animationMsg, decoration);
        		decoration.animatorSet = animatorSet;
        		animSetCache.put(animationMsg.name, animatorSet);
        	}   	
        return animatorSet;
    }
    
    private ObjectAnimator getOrCreateObjectAnimator(BgAnimation animationMsg, Decoration decoration){
    	ObjectAnimator objAnimator = null;
        
    	objAnimator = popupAnimators.get(animationMsg.name);
    	if(popupAnimators.containsKey(animationMsg.name)){
    		objAnimator = popupAnimators.get(animationMsg.name).clone();
    	}else{
    		objAnimator = buildPropertyAnimator(animationMsg, decoration);
    		popupAnimators.put(animationMsg.name, objAnimator);
    	}
        
        return objAnimator;
    }	
    
	public void addDirtyRect(Rect dirtyRect){
		int left = dirtyRect.left;
		int top = dirtyRect.top;
		int right = dirtyRect.right;
		int bottom = dirtyRect.bottom;
		
		//必须为当前的键盘所在的坐标范围之内
		left = (dirtyRect.left >= 0) ? dirtyRect.left : 0;
		right = (dirtyRect.right <= keyboardWidth) ? dirtyRect.right : keyboardWidth;
		
		top = (dirtyRect.top >=0) ? dirtyRect.top : 0;
		bottom = (dirtyRect.bottom <= downTime3) ? dirtyRect.bottom : downTime3;
		if (popupBounds.isEmpty()) {
			popupBounds.set(left, top, right, bottom);
		} else {
			popupBounds.union(left, top, right, bottom);
		}
		invalidate(popupBounds);
	}

	@Override
	public void onKey(int primaryCode){
		if (modifierPending) {
			dirty = true;
		}else{
			flagLocked = true;
			refreshFromInputState();
		}
	}	
	
	@Override
	public void onRelease(){
		if (modifierPending) {
			dirty = false;
		}
	}
	
    public void refreshFromInputState() {
		boolean clear = inputEngine.isEmpty();
		
		updateEmptyState(clear);
		updateBackgroundPhone(clear);
		
		if (this.getKeyboard() == null) {
			return;
		}		

		switch(inputEngine.getUpdateState()){
		case 0:
			updateKeyStates(true, 0, false);
			break;
			
		case 1:
			updateKeyStates(true, 0, false);
			break;
			
		case 2:
			updateKeyStates(true, 1, false);
			break;
			
		case 3:
			updateKeyStates(false, 1, false);
			break;
			
		case 4:
			updateKeyStates(false, 2, false);
			break;
			
		default:
			break;
		}
		
	}
	
	static void logDebug(String message){
	}

	private void handleKeyRelease(Key currentKey) {
		AppContext.getInstance().setNeedsRefresh(true);
		
		if (!modifierPending || currentKey == null) {
			return;
		}
		dirty = false;
	}	
}
