package model

import java.io.Serializable

// A saved result; direction 0 turned gems into money, 1 money into gems
data class FavSet(
    val flagCode: String,
    val pack: Int,
    val amount: Int,
    val direction: Int,
    val result: String,
    val id: Long = 0,
) : Serializable
