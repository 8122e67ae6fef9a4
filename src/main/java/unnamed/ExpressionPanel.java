/*
 * Builds and holds the expression panel view. The constructor creates the SAX parser and XML
 * handler, makes sure the cache directories exist, moves the expression cache onto the hidden
 * path, and creates the grid loader. getView inflates the container on first use, after recycle or
 * when refresh is true, sizes it to the screen width, and for page 0 fills it with the loader's
 * view. recycle releases the loader and views, and setHeight needs a container, so it must follow
 * getView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evrovan.ime.xiaodianlao.R;
import com.sohu.inputmethod.expression.ExpressionViewContainer;
import com.sohu.inputmethod.sogou.Environment;
import com.sohu.util.FileOperator;

import java.io.File;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ExpressionPanel {
	
	public Context context;
	public LayoutInflater inflater;
	public SAXParser parser;
	
	public ExpressionInfoXmlHandler xmlHandler;
	public ExpressionGridPanel dataLoader;
	
	ExpressionViewContainer container;
	private View rootView;

	public int containerWidth;
	public int contentWidth;
	public int paddingLeft;
	public int paddingRight;
	public int paddingBottom;
	public int expressionHeight=0;
	public boolean autoRefresh=true;
	
	public ExpressionPanel(Context context2,EmojiSelectListener listener){
		context=context2;
		inflater=LayoutInflater.from(context);
		// If creation fails the parser stays null and the exception is only printed.
		try{
			parser=SAXParserFactory.newInstance().newSAXParser();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		FileOperator.createDirectory(
				Environment.EXPRESSION_DATA_CACHED_PATH, false, false);
		FileOperator.createDirectory(
				Environment.EXPRESSION_SEARCH_RESULT_CACHE_PATH, false, false);
		FileOperator.createDirectory(
				Environment.EXPRESSION_SEARCH_RESULT_DATA_PATH, false, false);
		FileOperator.createDirectory(
				Environment.EXPRESSION_PIC_HOT_DATA_PATH, false, false);
		xmlHandler=new ExpressionInfoXmlHandler();
		// The cache path is a shared static, so changing it here affects every user of
		// Environment; nothing happens when it already equals the hidden path.
		if(!Environment.EXPRESSION_CACHED_PATH.equals(
				Environment.EXPRESSION_CACHED_HIDED_PATH)){
			// With no visible directory, the hidden path is adopted and created.
			if(!new File(Environment.EXPRESSION_CACHED_PATH).exists()){
				Environment.EXPRESSION_CACHED_PATH=Environment.EXPRESSION_CACHED_HIDED_PATH;
				FileOperator.createDirectory(
						Environment.EXPRESSION_CACHED_PATH, false, false);
			}
			else{
				if(!new File(Environment.EXPRESSION_CACHED_HIDED_PATH).exists()){
					// The path switches only if the move succeeds; otherwise the visible directory
					// stays in use.
					if(FileOperator.moveDirectory(
							Environment.EXPRESSION_CACHED_PATH,
							Environment.EXPRESSION_CACHED_HIDED_PATH)){
						Environment.EXPRESSION_CACHED_PATH=Environment.EXPRESSION_CACHED_HIDED_PATH;
					}
				}
				else{
					// When both exist, the visible copy is deleted and the hidden one is kept.
					FileOperator.deleteFile(
							Environment.EXPRESSION_CACHED_PATH);
					Environment.EXPRESSION_CACHED_PATH=Environment.EXPRESSION_CACHED_HIDED_PATH;
				}
			}
		}
		dataLoader=new ExpressionGridPanel(this,listener);
	}
	
	public View getView(boolean refresh,int pageIndex){
		// A null rootView means first use or a recycle since the last call.
		if(rootView==null||refresh){
			containerWidth=Dimens.screenWidth;
			if(InputModeHelper.isFloatMode()){
				// Only in float mode in portrait are the side paddings taken out of the content
				// width; for example, a width of 1080 with paddings of 30 and 30 gives 1020.
				if(!Dimens.isLandscape){
					contentWidth=
							containerWidth-LayoutConstants.leftPadding-LayoutConstants.rightPadding;
					paddingLeft=LayoutConstants.leftPadding;
					paddingRight=LayoutConstants.rightPadding;
					paddingBottom=LayoutConstants.bottomPadding;
				}
				else{
					contentWidth=containerWidth;
					paddingLeft=0;
					paddingRight=0;
					paddingBottom=0;
				}
			}
			else{
				contentWidth=containerWidth;
				paddingLeft=0;
				paddingRight=0;
				paddingBottom=0;
			}
			
			if(rootView!=null){
				rootView=null;
			}
			rootView=inflater.inflate(R.layout.expression_view_container,null);
			container=(ExpressionViewContainer)rootView.findViewById(R.id.expression_container);
			container.setWidth(containerWidth);
			// Only the bottom padding is replaced; the container keeps its own left, right and top
			// padding.
			container.setPadding(container.getPaddingLeft(), container.getPaddingTop(),
					container.getPaddingRight(), paddingBottom);
		}
		// Only page 0 builds content; any other index leaves the container as it is, but
		// onPageChanged still runs.
		switch(pageIndex){
			case 0:
				// expressionHeight is 0 until setHeight has been called.
				View table=dataLoader.createView(refresh,expressionHeight);
				// Clearing first keeps repeated calls from stacking several tables.
				container.removeAllViews();
				container.addView(table);
				break;

		}
		onPageChanged(pageIndex);
		return rootView;
	}
	
	public void setHeight(int height){
		expressionHeight=height;
		// Throws if getView has not run since construction or the last recycle, because container
		// is null then.
		container.setExpressionViewHeight(height);
	}
	
	public void recycle() {
		log("=======================recycle expression view======================");
		if (dataLoader!= null) {
			dataLoader.release();
		}
		if (container != null) {
			Environment.unbindDrawablesAndRecyle(container);
			container=null;
		}
		if (rootView != null) {
			Environment.unbindDrawablesAndRecyle(rootView);
			rootView=null;
		}
		// The next view starts at height 0 until setHeight is called again.
		expressionHeight=0;
	}
	
	/**
	 * Empty hook that runs after every getView.
	 */
	public void onPageChanged(int pageIndex){
	}
	
	private void log(String s){
	}
}
