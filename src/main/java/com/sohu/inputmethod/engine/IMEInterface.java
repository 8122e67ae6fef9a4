/*
 * Holds the numeric codes exchanged with the input engine: prediction modes, candidate and result
 * flags, ids for info queries, dictionary type codes, and length and count limits. It also holds
 * one shared byte buffer and a private constructor reached through getInstance.
 */
package com.sohu.inputmethod.engine;

import android.content.Context;

/**
 * 描述：输入引擎接口
 */
public class IMEInterface {	
	/**
	 * A prediction count: 0 for none, 1 for a single round, -1 for no limit.
	 */
	public static final int IME_PREDICTION_NONE = 0;
	public static final int IME_PREDICTION_ONCE = 1;
	public static final int IME_PREDICTION_UNLIMITED = -1;
	
	/**
	 * Candidate flags are single bits (0x02, 0x04, 0x10), so they can be OR-ed together and tested
	 * with a mask.
	 */
	public static final int IME_CANDIDATE_WORD = 0x02;
	public static final int IME_CANDIDATE_CODE = 0x04;
	public static final int IME_CANDIDATE_PAGE = 0x10;
	

	/**
	 * These are bit masks: 0x0f is 0x01|0x02|0x04|0x08, 0x12 is 0x10|0x02, and 0x47 is
	 * 0x40|0x04|0x02|0x01.
	 */
	public static final int IME_COMPOSING_TEXT = 0x01;
	public static final int IME_COMMITTED_TEXT = 0x08;
	public static final int IME_COMMITTED_DONE = 0x0f;
	public static final int IME_PAGE_CHANGED = 0x12;
	public static final int IME_COMPOSING_DONE = 0x47;
	
	/**
	 * Same value as IME_COMPOSING_DONE, so a check against either of them also matches the other.
	 */
	public static final int IME_ASSOCIATE_DONE = 0x47;
	/**
	 * First and last page marks use bits 0x40 and 0x20, apart from the 0x10 page bit, so both can
	 * appear with a page flag.
	 */
	public static final int IME_FIRST_PAGE = 0x40;
	public static final int IME_LAST_PAGE = 0x20;
	
	/**
	 * Info query ids run 1 to 14 in a row; each selects one value and is not meant to be combined.
	 */
	public static final int IME_INFO_CURSOR_POSITION = 1;
	public static final int IME_INFO_COMMITTED_LENGTH = 2;
	public static final int IME_INFO_CURSOR_LFET_CHAR = 3;	
	public static final int IME_INFO_INPUT_LENGTH = 4;
	public static final int IME_INFO_OFFSET_INPUT_LENGTH = 5;
	public static final int IME_INFO_SELECT_OFFSET_LENGTH = 6;	
	public static final int IME_INFO_COMPOSING_LENGTH = 7;
	public static final int IME_INFO_INPUT_SELECT_OFFSET_LENGTH = 8;
	public static final int IME_INFO_LAST_BACKSPACE_CHARACTER_INPUT_MODE = 9;
	public static final int IME_INFO_SLIDE_INPUT_LENGTH = 10;
	public static final int IME_INFO_FILTER_DETERMINED = 11;
	public static final int IME_INFO_ASSOCIATE_EMAIL_SUFFIX = 12;
	public static final int IME_INFO_CAN_SHOW_FLOAT_CANDIDATE_CODE = 13;
	public static final int IME_INFO_COMPOSING_TEXT_CURSOR_FLAG = 14;
	
	/**
	 * Ids 0 to 6 select which extra fact about a candidate to read.
	 */
	public static final int IME_CAND_INFO_NONE = 0;
	public static final int IME_CAND_INFO_DICT_TYPE = 1;
	public static final int IME_CAND_INFO_LAST_COMMITED_WORD = 2;
	public static final int IME_CAND_INFO_IS_CHINESE_ASSOCIATION = 3;
	public static final int IME_CAND_INFO_IS_PERSON_NAME = 4;
	public static final int IME_CAND_INFO_IS_HIGHLIGHT_WORD = 5;
	public static final int IME_CAND_INFO_IS_CORRECT_WORD = 6;
	// 如果一个字符串经过一系列反馈后，字符串发生了改变，那个给用户一个提示
	public static final int IME_CORRECT_INFO_COMPOSING_MADE = 0x2;

	/**
	 * Dictionary type codes use each value from 0 to 30 once, though 12 is declared after 14; the
	 * maximum, 31, is one above the highest and can size an array indexed by type.
	 */
	public static final int IME_CAND_DICT_TYPE_NONE = 0;			//无法辨别的类型
	public static final int IME_CAND_DICT_TYPE_SYS = 1;				//系统词库
	public static final int IME_CAND_DICT_TYPE_SYS_USER = 2;		//系统用户词库
	public static final int IME_CAND_DICT_TYPE_SMILE = 3;			//表情
	public static final int IME_CAND_DICT_TYPE_HYBRID = 4;			//符号,数字,字母输入
	public static final int IME_CAND_DICT_TYPE_USER = 5;			//个人词频,个人UM
	public static final int IME_CAND_DICT_TYPE_CORRECT = 6;			//容错
	public static final int IME_CAND_DICT_TYPE_CELL = 7;			//细胞词库
	public static final int IME_CAND_DICT_TYPE_CONTACTS = 8;		//联系人
	public static final int IME_CAND_DICT_TYPE_SENTENCE = 9;		//句子
	public static final int IME_CAND_DICT_TYPE_CLOUD = 10;			//云自造词
	public static final int IME_CAND_DICT_TYPE_USER_USER = 11;		//用户自造词
	public static final int IME_CAND_DICT_TYPE_TR_USER= 13;			//闪记
	public static final int IME_CAND_DICT_TYPE_PERSON_USER = 14;	//人名词
	public static final int IME_CAND_DICT_TYPE_EX_USER=12;			//扩展个人
	public static final int IME_CAND_DICT_TYPE_PY_USR_BIGRAM = 15; //导入的个人bigram
	public static final int IME_CAND_DICT_TYPE_PY_UM = 16;         //导入的个人um
	public static final int IME_CAND_DICT_TYPE_PY_UM_SYS_USR = 17; //导入的系统包括个人的um
	public static final int IME_CAND_DICT_TYPE_PY_UM_USR = 18;     //导入的个人um
	public static final int IME_CAND_DICT_TYPE_PY_SYS_BIGRAM = 19; //导入的系统bigram
	public static final int IME_CAND_DICT_TYPE_PY_SPLIT_INPUT = 20; //拆字的日文候选
	public static final int IME_CAND_DICT_TYPE_PY_USR_JP = 21; //导入的日文个人词库
	public static final int IME_CAND_DICT_TYPE_PY_USR_PRED_BIGRAM = 22; //个人预测bigram
	public static final int IME_CAND_DICT_TYPE_PY_SYS_PRED_BIGRAM = 23; //系统预测bigram
	public static final int IME_CAND_DICT_TYPE_PIC = 24; //图片词库
	public static final int IME_CAND_DICT_TYPE_PIC_USER = 25; //用户图片词库
	public static final int IME_CAND_DICT_TYPE_SMILE_USER = 26; //用户表情表词库
	public static final int IME_CAND_DICT_TYPE_PIC_ASSOC = 27; //图片联想关系表
	public static final int IME_CAND_DICT_TYPE_PIC_ASSOC_USER = 28; //用户图片联想关系表
	public static final int IME_CAND_DICT_TYPE_SMILE_ASSOC_USER_DICT = 29; 	// 用户，表情联想词库.
	public static final int IME_CAND_DICT_TYPE_OTHER_DEV_DICT = 30; //其它设备词库
	public static final int IME_CAND_DICT_TYPE_MAX = 31;			//数值上限

	/**
	 * Number of extra info slots kept per candidate.
	 */
	public static final int EXTRA_CANDIDATE_INFO_LENGH = 6;

	/**
	 * Upper bounds on input code, word, slide input, composing and committed pinyin lengths.
	 */
	public static final int MAX_CODE_LENGTH = 16;
	public static final int MAX_WORD_LENGTH = 64;	
	public static final int MAX_SLIDE_INPUT_LENGTH = 8;	
	public static final int MAX_COMPOSING_LENGTH = 1024;		
	public static final int MAX_COMMITPINYIN_LENGTH = 1024;
	/**
	 * Upper bounds on codes and candidates per request; CANDIDATES_CAPACITY is twice MAX_CANDS.
	 */
	public static final int MAX_CODES = 32;
    /**
     * Sets the size of buf.
     */
    private static final int BUFFER_SIZE = 8192;
	public static final int MAX_CANDS = 32;
	public static final int CANDIDATES_CAPACITY = 64;
	/**
	 * Shift state codes: 1 off, 2 on.
	 */
	public static final int IME_SHIFT_OFF = 1;
  public static final int IME_SHIFT_ON = 2;
  /**
   * Filter categories 0 to 3: pinyin, stroke, English and digits.
   */
  public static final int FILTER_CATEGORY_PY = 0;
  public static final int FILTER_CATEGORY_BH = 1;
  public static final int FILTER_CATEGORY_EN = 2;
  public static final int FILTER_CATEGORY_DIGIT = 3;
  public static final int MAX_TONE_LENGTH = 7;
  public static final int MAX_HW_MARKED_PINYIN_LENGTH = 37;
  private static final String EMPTY_TEXT = "";
	private static volatile IMEInterface mIMEInterface = null;
	/**
	 * Builds a new instance on every call and stores it in the static field, replacing the one
	 * stored before.
	 */
	public static IMEInterface getInstance(Context context){
		mIMEInterface = new IMEInterface();
		return mIMEInterface;
	}
		
	/**
	 * A single 8192-byte array for the whole process, shared by every instance and by callers in
	 * this package.
	 */
	protected static byte[] buf = new byte[BUFFER_SIZE];

	/**
	 * Private, so instances come only from getInstance.
	 */
	private IMEInterface(){
	} 	
}
