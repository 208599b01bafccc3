package renterix.com.raworkapp_android.view.activity;

/**
 * 描述: Main页使用handler的常量
 */

public interface MainHandlerConstant {

    int PRINT = 0;  //打印语句

    int UI_CHANGE_INPUT_TEXT_SELECTION = 1;// 当用户输入停顿设置光标待输入的位置

    int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;// 当播放合成后，设置选中的文本

    /**
     * Same value as UI_CHANGE_SYNTHES_TEXT_SELECTION; one switch cannot give both their own case.
     */
    int INIT_SUCCESS = 2; // 初始化成功
}
