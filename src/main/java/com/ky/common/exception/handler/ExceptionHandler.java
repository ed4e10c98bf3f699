package com.ky.common.exception.handler;

/**
 * 应用的未捕获异常处理器，由 BaseApplication 设为线程默认处理器
 */
public interface ExceptionHandler extends Thread.UncaughtExceptionHandler {
}
