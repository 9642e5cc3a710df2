/*
 * Static check rules for message fields: each TXN_1010 row gives a field name, an optional format
 * tag ("isNum" or null) and the flag "M".
 */
package mpi.client.data;

public class MsgCheckConfig
{

    static String DEFUALT_FG = "M"; // 必须的
    
    static String FORMAT_NUM = "isNum"; // Format num
    
    /***********************************************************************
	 * 1010 消息检验标志
	 **********************************************************************/
    public static String[][] TXN_1010 = new String[][] {
        {"tranAmt", FORMAT_NUM, DEFUALT_FG},
        {"curType", null, DEFUALT_FG},
    };

}
