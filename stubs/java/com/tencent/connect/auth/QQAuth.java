// Stand-in for the QQ sign-in SDK's QQAuth (only declared by the code). Written for this project.
package com.tencent.connect.auth;

public class QQAuth {
}
