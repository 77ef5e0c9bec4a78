package com.solririx.sj.model;

//心愿墙的前三名,字段与最热心愿相同
public class WishFirstThree extends HotestWish {
}
