// Stand-in for Umeng update's UpdateResponse, the found update's details; the stand-in
// UmengUpdateAgent never finds one.
package com.umeng.update;

public class UpdateResponse {
}
