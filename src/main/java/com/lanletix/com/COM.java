package com.lanletix.com;

/**
 * COMReader 提供的端口对象；SDK 中没有调用它的任何成员，因此不声明成员
 */
public abstract class COM {
}
