/*
 * SAX handler that parses one expression-package XML into a RankedItem describing the package and
 * a list of ExpressionIconInfo for its expressions. startDocument resets all state, so it must run
 * before any element, and one instance can be reused for each parse. startElement clears the
 * shared text buffer and records the element name. characters collects text only for known element
 * names. endElement turns the text into package fields, ad fields after adInfo, or expression
 * fields inside exp. When root ends, every collected expression gets the package name and the list
 * becomes the package item's children.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ExpressionInfoXmlHandler extends DefaultHandler{
	private static String tag="ExpressionInfoXMLHandler";
	
	private String packageName;
	/**
	 * Both ids stay -1 until their element is parsed, and fall back to -1 when the text is not a
	 * number.
	 */
	private int pkgId=-1;
	private int qqPkgId=-1;
	private boolean isGif=false;
	private String iconName;
	private RankedItem packageInfo;
	
	/**
	 * True from an exp start tag until its end tag.
	 */
	private boolean inExpression=false;
	ExpressionIconInfo currentExpression;
	private ArrayList<ExpressionIconInfo> expressions;
	/**
	 * Shared by all elements and cleared at every start tag, so an element's text is only what
	 * arrives after the most recent start tag.
	 */
	StringBuffer textBuffer;
	/**
	 * Not cleared at end tags, so whitespace after a closing tag is appended; the next start tag
	 * clears it before it is read.
	 */
	private String currentElement;
	
	/**
	 * Set at the adInfo start tag and left true until the next startDocument.
	 */
	private boolean inAd=false;
	
	@Override
	public void characters(char[] ch,int start,int length){
		// Text of any other element is dropped.
		if(currentElement.equals("pkg_name")
				||currentElement.equals("pkg_id")
				||currentElement.equals("qq_pkg_id")
				||currentElement.equals("icon")
				||currentElement.equals("pkg_is_gif")
				||currentElement.equals("file_name")
				||currentElement.equals("gif_file_name")
				||currentElement.equals("desc")
				||currentElement.equals("url")
				||currentElement.equals("gif_url")
				||currentElement.equals("exp_id")
				||currentElement.equals("qq_exp_id")
				||currentElement.equals("adTitle")
				||currentElement.equals("adPic")
				||currentElement.equals("adUrl")
				||currentElement.equals("adPicName")){
			// The parser may deliver one element's text in several chunks, so they are appended.
			textBuffer.append(ch,start,length);
		}
	}
	
	@Override
	public void endElement(String uri,String localName, String qName)
		throws SAXException{
		super.endElement(uri,localName,qName);
		// Package elements map onto RankedItem's fields: pkg_name to name, pkg_id to type,
		// qq_pkg_id to sortOrder, icon to key and pkg_is_gif to enabled.
		if(localName.equals("pkg_name")){
			packageName=textBuffer.toString();
			packageInfo.name=packageName;
		}
		else if(localName.equals("pkg_id")){
			// Empty or non-numeric text such as "abc" throws, and the id becomes -1.
			try{
				pkgId=Integer.parseInt(textBuffer.toString());
			}
			catch(Exception e){
				pkgId=-1;
			}
			packageInfo.type=pkgId;
		}
		else if(localName.equals("qq_pkg_id")){
			try{
				qqPkgId=Integer.parseInt(textBuffer.toString());
			}
			catch(Exception e){
				qqPkgId=-1;
			}
			packageInfo.sortOrder=qqPkgId;
		}
		else if(localName.equals("icon")){
			iconName=textBuffer.toString();
			packageInfo.key=iconName;
		}
		else if (localName.equals("pkg_is_gif")) {
			// Only text that parses to 1, such as "1" or "01", counts as gif; unparseable text
			// leaves 0, which means false.
			int isGifInt=0;
			try{
				isGifInt=Integer.parseInt(textBuffer.toString());
			}
			catch(Exception e){
				
			}
			if(isGifInt==1){
				isGif=true;
			}
			else{
				isGif=false;
			}
			packageInfo.enabled=isGif;
		}
		// the ad, expression and root checks below match disjoint element names
		if(inAd){
			if(localName.equals("adTitle")){
				// A non-empty ad title also marks the package item hidden.
				packageInfo.description=textBuffer.toString();
				if(!TextUtils.isEmpty(packageInfo.description)){
					packageInfo.hidden=true;
				}
			}
			else if(localName.equals("adPic")){
				packageInfo.url=textBuffer.toString();
			}
			else if(localName.equals("adUrl")){
				// The ad link is stored in the pinyin field and the picture name in path.
				packageInfo.pinyin=textBuffer.toString();
			}
			else if(localName.equals("adPicName")){
				packageInfo.path=textBuffer.toString();
			}
		}
		if(inExpression){
			if(localName.equals("file_name")){
				currentExpression.expFileName=textBuffer.toString();
			}
			else if(localName.equals("gif_file_name")){
				currentExpression.gifFileName=textBuffer.toString();
			}
			else if(localName.equals("exp_id")){
				currentExpression.expId=textBuffer.toString();
			}
			else if(localName.equals("qq_exp_id")){
				currentExpression.qqExpId=textBuffer.toString();
			}
			else if(localName.equals("desc")){
				currentExpression.desc=textBuffer.toString();
			}
			else if(localName.equals("url")){
				currentExpression.url=textBuffer.toString();
			}
			else if(localName.equals("gif_url")){
				currentExpression.gifUrl=textBuffer.toString();
			}
			else if(localName.equals("exp")){
				if(currentExpression!=null){
					inExpression=false;
					expressions.add(currentExpression);
				}
			}
		}
		// The name is applied at the end of the document, so pkg_name may appear before or after
		// the exp elements.
		if(localName.equals("root")){
			Iterator<ExpressionIconInfo> iter=expressions.iterator();
			while(iter.hasNext()){
				ExpressionIconInfo info=iter.next();
				info.expPackageName=packageName;
			}
			// children and getExpressions return the same list object.
			packageInfo.children=expressions;
		}
	}
	
	@Override
	public void startElement(String uri,String localName, String qName,
			Attributes attributes) {
		textBuffer.setLength(0);
		currentElement=localName;
		if(localName.equals("exp")){
			inExpression=true;
			currentExpression=new ExpressionIconInfo();
		}
		else if(localName.equals("adInfo")){
			inAd=true;
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new list for each document keeps earlier results held by callers from being changed.
		expressions=new ArrayList<ExpressionIconInfo>();
		textBuffer=new StringBuffer();
		packageName="";
		iconName="";
		inExpression=false;
		pkgId=-1;
		qqPkgId=-1;
		isGif=false;
		// Each document gets a new RankedItem, so a previously returned package item is not
		// overwritten.
		packageInfo=new RankedItem();
		inAd=false;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public List<ExpressionIconInfo> getExpressions(){
		return expressions;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getPkgId() {
		return pkgId;
	}

	public int getQqPkgId() {
		return qqPkgId;
	}

	public boolean isGif() {
		return isGif;
	}

	public String getIconName() {
		return iconName;
	}

	public RankedItem getPackageInfo() {
		return packageInfo;
	}
}
