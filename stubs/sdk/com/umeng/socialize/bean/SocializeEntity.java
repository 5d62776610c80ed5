// Stand-in for the Umeng social SDK's SocializeEntity: the shared entity passed to listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
