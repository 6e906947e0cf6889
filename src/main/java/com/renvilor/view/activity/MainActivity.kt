package com.renvilor.view.activity

// The amount of a new investment: money into gems
class MainActivity : ListActivity() {

    override val direction = 1
}
