package com.oplus.aimemory.db.table
